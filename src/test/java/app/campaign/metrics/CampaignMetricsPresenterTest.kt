/*
 * Builds a CampaignManager on a signed-in ApiClient against a fresh GatewayServer and drives
 * CampaignMetricsPresenter with it. The test seeds link-click rows, creates a presenter whose
 * initial state names the activity and the CLICKS type, and sends an action. It then blocks on the
 * state stream until a state carrying links arrives and checks the loaded links.
 */
package app.campaign.metrics

import analytics.CompositeAnalytics
import app.api2.ApiClient
import app.changeevent.ChangeEvent
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.CampaignManager
import campaign.content.ClickThroughDetails
import campaign.content.TrackingActivityData.TrackingActivityType
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.gateway.GatewayServer

/** The engagement screen's job on opening: a sent campaign's tracked links load from the gateway. */
class CampaignMetricsPresenterTest {

    private val gateway = GatewayServer()
    private lateinit var manager: CampaignManager

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        // The change subject handed to the manager is not observed in this test.
        manager = CampaignManager(client.campaignActivitiesApi, client.obriLixApi, client.authoringApi,
            client.trackingApi, PublishSubject.create<ChangeEvent>())
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun openingASentCampaignLoadsItsLinksWithUniqueClicks() {
        // Three clicks on one link by two contacts, c1 twice and c2 once, so the unique-click
        // count asserted below is 2.
        listOf("c1", "c2", "c1").forEach { contact ->
            gateway.store.put("link_clicks", mutableMapOf("campaign_activity_id" to "act-1",
                "link_url" to "https://shop.example/sale", "url_id" to "u1", "contact_id" to contact))
        }
        // The trampoline runs the presenter's own scheduling on the calling thread, and "act-1"
        // matches the campaign_activity_id of the seeded rows.
        val presenter = CampaignMetricsPresenter(CompositeAnalytics(), manager, Schedulers.trampoline(),
            CampaignMetricsPresenter.State("camp-1", "Spring sale", CampaignType.NEWSLETTER, CampaignStatus.DONE,
                "act-1", TrackingActivityType.CLICKS, Date(), false))

        // The first state with non-empty links is taken, with a five-second timeout, so a state
        // that never gets links fails the test with a timeout error.
        presenter.actions.accept(CampaignMetricsPresenter.Action.CloseRequested)
        // The API client answers on its own thread: wait for the state that carries the links.
        val loaded = presenter.state.filter { it.clickThroughLinks.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()

        // One ClickThroughDetails for the single link, with its url id and the count of 2 distinct
        // contacts.
        assertEquals(listOf(ClickThroughDetails("https://shop.example/sale", "u1", 2)), loaded.clickThroughLinks)
        // The tracking type from the initial state is kept in the loaded state.
        assertEquals(TrackingActivityType.CLICKS, loaded.trackingActivityDataType)
    }
}
