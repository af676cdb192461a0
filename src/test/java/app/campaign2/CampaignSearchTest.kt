/*
 * Runs CampaignSearchRepository.fetchPage against three email campaigns in the gateway store, one
 * of them marked DONE. Each call asks for page index 0 with a page size of 2 and returns a Result
 * of CampaignsPage. That page's nextPageIndex is null when no more matches remain.
 */
package app.campaign2

import app.api2.ApiClient
import app.campaign.CampaignFilterCriteria
import app.campaign.CampaignsPage
import app.campaign.StatusFilter
import campaign.CampaignStatus
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** The campaigns list and the home screen's recent campaigns: a page of the search, filtered by status. */
class CampaignSearchTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aPageHoldsTheCampaignsOfTheChosenStatusAndPointsAtTheNext() {
        CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")
        CampaignsEndpoints.createEmail(gateway.store, "Autumn sale", "tpl-1")
        val sent = CampaignsEndpoints.createEmail(gateway.store, "Summer sale", "tpl-1")
        // Writes the DONE code into the returned record, making this the only sent campaign.
        sent["currentStatus"] = CampaignStatus.DONE.code
        val search = CampaignSearchRepository(client.campaignActivitiesApi)

        // The status filter carries DONE and an empty list, while the second call's criteria have
        // no status filter.
        val done = search.fetchPage(CampaignFilterCriteria(null, StatusFilter(CampaignStatus.DONE, emptyList())), 0, 2).blockingGet() as Result<CampaignsPage>
        val first = search.fetchPage(CampaignFilterCriteria(null), 0, 2).blockingGet() as Result<CampaignsPage>

        // The single match fits on the page, so there is no next page and nextPageIndex is null.
        assertEquals(listOf("Summer sale") to null, done.getOrThrow().campaigns.map { it.name } to done.getOrThrow().nextPageIndex)
        // Three campaigns at two per page: the first page holds two, and the next page starts at
        // index 2.
        assertEquals(2 to 2, first.getOrThrow().campaigns.size to first.getOrThrow().nextPageIndex)
    }
}
