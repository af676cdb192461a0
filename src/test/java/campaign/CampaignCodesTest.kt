package campaign

import com.melvevex.appgateway.campaigns.CampaignJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The status and type codes the gateway sends, as the dashboard and details read them. */
class CampaignCodesTest {
    @Test
    fun statusCodesMapAndUnknownCodesReadAsDraft() {
        assertEquals(CampaignStatus.SCHEDULED, CampaignStatus.fromCode(3))
        assertEquals(CampaignStatus.DONE, CampaignStatus.fromCode(9))
        assertTrue(CampaignStatus.fromCode(99).isDraftOrInitializing())
    }

    @Test
    fun typeCodesMapAndUnknownCodesReadAsUnknown() {
        assertEquals(CampaignType.NEWSLETTER, CampaignType.fromCode(10))
        assertEquals(CampaignType.SMS_BULK, CampaignType.fromCode(78))
        assertEquals(CampaignType.UNKNOWN, CampaignType.fromCode(0))
    }

    @Test
    fun campaignJsonKeepsCodesBothWays() {
        val json = CampaignJson(
            adjustedTs = 1_000L, currentStatus = 3, campaignId = "c1", folderId = "f",
            marketingPlanId = "m", defaultFlag = false, statusHistorySeqId = 1L,
            properties = mapOf("k" to "v"), type = 78, name = "Spring", createdOn = 1L, modifiedOn = 2L,
        )
        val campaign = Campaign(json)
        assertEquals(CampaignStatus.SCHEDULED, campaign.currentStatus)
        assertEquals(CampaignType.SMS_BULK, campaign.type)
        assertEquals(json, CampaignJson(campaign))
    }
}
