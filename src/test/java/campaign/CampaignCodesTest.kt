package campaign

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Status and type codes the gateway sends that the app does not know. */
class CampaignCodesTest {
    @Test
    fun unknownCodesReadAsDraftAndUnknownType() {
        assertTrue(CampaignStatus.fromCode(99).isDraftOrInitializing())
        assertEquals(CampaignType.UNKNOWN, CampaignType.fromCode(0))
    }
}
