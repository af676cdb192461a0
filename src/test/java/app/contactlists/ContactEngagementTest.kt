package app.contactlists

import analytics.CompositeLogger
import android.app.Application
import app.api2.ApiClient
import app.contactlists.ContactEngagementPresenter.ContactEngagementAction
import app.contacts3.ContactLookupProvider
import app.contacts3.ContactQueryWithLimit
import app.contacts3.ContactSmsEngagementFetcher
import app.contacts3.ContactTrackingReporter
import app.contacts3.SmsSummaryGateway
import app.contacts3.TrackingReportRepository
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** Job 38: a contact's activity tab sums the gateway's tracking of the contact, by email and by SMS. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactEngagementTest {
    private val gateway = GatewayServer().apply { start() }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun theSummariesShowTheContactsSendsOpensAndSmsDeliveries() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        // Two emails sent to c1, one opened; two texts sent, one delivered.
        listOf("a1" to "SENDS", "a1" to "OPENS", "a2" to "SENDS").forEach { (activity, type) ->
            gateway.store.put("contact_tracking", mutableMapOf("contact_id" to "c1", "campaign_activity_id" to activity, "tracking_activity_type" to type))
        }
        listOf("SENDS", "SENDS", "DELIVERS").forEach {
            gateway.store.put("contact_tracking", mutableMapOf("contact_id" to "c1", "channel" to "sms", "tracking_activity_type" to it))
        }
        val emails = TrackingReportRepository(api.trackingApi, api.campaignActivitiesApi)
        val texts = ContactSmsEngagementFetcher(api.contactsService)
        val tab = ContactEngagementPresenter("c1", ContactQueryWithLimit { id, cursor, limit -> emails.getTrackingActivities(id, cursor, limit) },
            ContactTrackingReporter(api.trackingApi), ContactLookupProvider { id -> texts.getSmsEngagements(id) },
            SmsSummaryGateway(api.trackingApi), CompositeLogger(), Schedulers.trampoline(), ContactEngagementPresenter.State())

        tab.actions.accept(ContactEngagementAction.EnterScreen(supportSms = true))
        val shown = tab.state.filter { it.summaryMetrics?.keys == setOf(ContactChannel.Email, ContactChannel.Sms) }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().summaryMetrics!!

        assertEquals(mapOf("sends" to "2", "averageOpenRate" to "50%", "averageClickRate" to "0%"),
            shown.getValue(ContactChannel.Email).associate { it.id to it.value })
        assertEquals(mapOf("sends" to "2", "delivered" to "50%", "clickRate" to "0%", "bounces" to "0"),
            shown.getValue(ContactChannel.Sms).associate { it.id to it.value })
    }
}
