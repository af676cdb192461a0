/*
 * Tests ContactEngagementPresenter for contact c1 against an in-process GatewayServer seeded with
 * rows in its contact_tracking table. engagementTab signs in ann and wires up the presenter's
 * loaders. Email tracking goes through TrackingReportRepository, SMS engagements through
 * ContactSmsEngagementFetcher, and summaries through ContactTrackingReporter and
 * SmsSummaryGateway, all on the trampoline scheduler. Each test sends EnterScreen and blocks on
 * the state stream until the wanted fields arrive. The first test checks the summary figures for
 * each channel. The second checks that each email engagement names its campaign.
 */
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** A contact's activity tab sums the gateway's tracking of the contact, by email and by SMS, and lists the campaigns it was sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactEngagementTest {
    /**
     * apply starts the server while the test instance is built, so it is already running when a
     * test seeds rows.
     */
    private val gateway = GatewayServer().apply { start() }

    @After
    fun stop() = gateway.shutdown()

    /** The contact c1's activity tab, on the gateway as the signed-in ann. */
    private fun engagementTab(): ContactEngagementPresenter {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        val emails = TrackingReportRepository(api.trackingApi, api.campaignActivitiesApi)
        val texts = ContactSmsEngagementFetcher(api.contactsService)
        // The lambdas adapt the repository and fetcher to the ContactQueryWithLimit and
        // ContactLookupProvider interfaces. The email query passes the id, cursor and limit
        // through unchanged.
        return ContactEngagementPresenter("c1", ContactQueryWithLimit { id, cursor, limit -> emails.getTrackingActivities(id, cursor, limit) },
            ContactTrackingReporter(api.trackingApi), ContactLookupProvider { id -> texts.getSmsEngagements(id) },
            SmsSummaryGateway(api.trackingApi), CompositeLogger(), Schedulers.trampoline(), ContactEngagementPresenter.State())
    }

    @Test
    fun theSummariesShowTheContactsSendsOpensAndSmsDeliveries() {
        // Two emails sent to c1, one opened; two texts sent, one delivered.
        listOf("a1" to "SENDS", "a1" to "OPENS", "a2" to "SENDS").forEach { (activity, type) ->
            gateway.store.put("contact_tracking", mutableMapOf("contact_id" to "c1", "campaign_activity_id" to activity, "tracking_activity_type" to type))
        }
        // Rows with channel sms count as SMS tracking, not email.
        listOf("SENDS", "SENDS", "DELIVERS").forEach {
            gateway.store.put("contact_tracking", mutableMapOf("contact_id" to "c1", "channel" to "sms", "tracking_activity_type" to it))
        }
        val tab = engagementTab()

        tab.actions.accept(ContactEngagementAction.EnterScreen(supportSms = true))
        // Waiting for both keys skips any state whose summaryMetrics lacks one of the channels.
        val shown = tab.state.filter { it.summaryMetrics?.keys == setOf(ContactChannel.Email, ContactChannel.Sms) }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().summaryMetrics!!

        // Email has two SENDS and one OPENS, so 1 of 2 opened gives 50%; with no click rows the
        // click rate is 0%.
        assertEquals(mapOf("sends" to "2", "averageOpenRate" to "50%", "averageClickRate" to "0%"),
            shown.getValue(ContactChannel.Email).associate { it.id to it.value })
        // SMS has one DELIVERS over two SENDS, giving delivered 50%; with no click or bounce rows
        // those figures are 0% and 0.
        assertEquals(mapOf("sends" to "2", "delivered" to "50%", "clickRate" to "0%", "bounces" to "0"),
            shown.getValue(ContactChannel.Sms).associate { it.id to it.value })
    }

    /** The email engagement list names the campaign of each tracked activity, found by the gateway's activity search. */
    @Test
    fun theEngagementListShowsTheCampaignTheContactWasSent() {
        // createEmail returns a map holding the new campaign's primaryActivityId, and that id's
        // email_activities row is then passed to sendNow.
        val activityId = CampaignsEndpoints.createEmail(gateway.store, "Summer sale", "tpl-1")["primaryActivityId"] as String
        CampaignsEndpoints.sendNow(gateway.store, gateway.store.table("email_activities").getValue(activityId))
        // A second campaign is created with no tracking, so the lookup must match by activity id
        // rather than take any campaign.
        CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")
        // Both rows point to the sent activity, and the OPENS row is one hour later than the SENDS
        // row.
        listOf("SENDS" to "2026-06-01T09:00:00.000Z", "OPENS" to "2026-06-01T10:00:00.000Z").forEach { (type, at) ->
            gateway.store.put("contact_tracking", mutableMapOf("contact_id" to "c1", "campaign_activity_id" to activityId,
                "tracking_activity_type" to type, "created_time" to at))
        }
        val tab = engagementTab()

        tab.actions.accept(ContactEngagementAction.EnterScreen(supportSms = false))
        // The filter also stops on a loading error, so a failed load shows up in the assertNull
        // below rather than as a ten-second timeout.
        val state = tab.state.filter { it.contactEngagements != null || it.engagementsLoadingError != null }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertNull(state.engagementsLoadingError)
        val shown = state.contactEngagements!!.getValue(ContactChannel.Email).values.flatten()

        // OPENS comes first although it was added second, so the list runs newest first by
        // created_time.
        assertEquals(listOf("OPENS" to "Summer sale", "SENDS" to "Summer sale"),
            shown.map { it.trackingActivityType.name to it.campaignName })
    }
}
