/*
 * Seeds four campaigns of different types and statuses in the stub gateway and queries them
 * through CampaignSearchRepository with the filters carried by the dashboard's tabs and chips. The
 * default tab's first chip, searched across CampaignTypes.getAllTypes(), is expected to return
 * both newsletters and the text but not the sign-up form. The sms tab's achieved chip, searched
 * with its own type codes, is expected to return only the sent text.
 */
package campaigns.dashboard

import app.api2.ApiClient
import app.campaign.CampaignFilterCriteria
import app.campaign.CampaignTypes
import app.campaign.CampaignsPage
import app.campaign.StatusFilter
import app.campaign2.CampaignSearchRepository
import app.campaigns.picker.R
import campaign.CampaignStatus
import campaign.CampaignType
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** The dashboard's campaign filters: a type tab and its status chip choose what the campaign search returns. */
class CampaignFiltersTest {

    private val gateway = GatewayServer()
    private lateinit var search: CampaignSearchRepository

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        search = CampaignSearchRepository(client.campaignActivitiesApi)
        campaign("Spring newsletter", CampaignType.NEWSLETTER, CampaignStatus.DRAFT)
        campaign("Sent newsletter", CampaignType.NEWSLETTER, CampaignStatus.DONE)
        campaign("Sent text", CampaignType.SMS_BULK, CampaignStatus.DONE)
        campaign("Sign-up page", CampaignType.SIGNUP_FORM, CampaignStatus.DRAFT)
    }

    @After
    fun stop() = gateway.shutdown()

    private fun campaign(name: String, type: CampaignType, status: CampaignStatus) {
        // Each record starts as an email campaign. Overwriting its type and status codes in the
        // stored map lets this one helper seed any type and status.
        val record = CampaignsEndpoints.createEmail(gateway.store, name, "tpl-1")
        record["type"] = type.code
        record["currentStatus"] = status.code
    }

    /**
     * The cast to Result<CampaignsPage> is unchecked, hence the suppression; getOrThrow makes a
     * failed fetch fail the test.
     */
    @Suppress("UNCHECKED_CAST")
    private fun names(types: List<CampaignType>, status: StatusFilter?): Set<String> =
        (search.fetchPage(CampaignFilterCriteria(types, status), 0, 10).blockingGet() as Result<CampaignsPage>)
            .getOrThrow().campaigns.map { it.name }.toSet()

    @Test
    fun theDefaultTabShowsDraftsOfEveryChannelAndTheSmsAchievedChipOnlySentTexts() {
        // The dashboard's default: the first type item and its first ("All") status chip.
        val all = tabFilters.getValue(filterItems.first().value as String).first().value as StatusFilter
        // The achieved chip is picked by comparing getAmount() with the achieved string resource,
        // not by its position.
        val smsAchieved = tabFilters.getValue("sms").first { it.getAmount() == R.string.achieved }.value as StatusFilter

        assertEquals(setOf("Spring newsletter", "Sent newsletter", "Sent text"), names(CampaignTypes.getAllTypes(), all))
        assertEquals(setOf("Sent text"), names(smsAchieved.validTypeCodes, smsAchieved))
    }
}
