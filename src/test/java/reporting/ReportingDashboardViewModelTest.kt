/*
 * Checks the reporting dashboard view model against a local gateway stub, reading its state after
 * loads that run on other threads. sendCampaign stores a sent campaign with its stats. viewModel()
 * signs in and builds the view model, which starts loading at once. awaitIdle then idles the main
 * looper until the test's condition on the state holds. The tests cover summed totals and device
 * share, industry versus previous-period comparison, a refused account, and back-to-back reloads,
 * with user-property event names recorded for the last.
 */
package reporting

import analytics.AnalyticsTracker
import analytics.CompositeAnalytics
import android.os.Looper
import app.api2.ApiClient
import app.reporting.BeldetoRepositoryImpl
import app.reporting.CampaignsRepositoryImpl
import app.reporting.EmailReportingRepositoryImpl
import com.squareup.moshi.Moshi
import java.time.Instant
import java.time.temporal.ChronoUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer
import stubs.gateway.GatewayStore

/** Sends a new campaign [daysAgo] through the gateway's send, its activity tracked with these counts. */
internal fun sendCampaign(store: GatewayStore, name: String, daysAgo: Long, sends: Int, delivered: Int, opensDesktop: Int, opensMobile: Int) {
    // createEmail returns a map whose primaryActivityId names the email_activities row that
    // sendNow sends.
    val activityId = CampaignsEndpoints.createEmail(store, name, "tpl-1")["primaryActivityId"] as String
    CampaignsEndpoints.sendNow(store, store.table("email_activities").getValue(activityId),
        Instant.now().minus(daysAgo, ChronoUnit.DAYS).toEpochMilli())
    // The stats row is keyed by the activity id. Bounces are sends minus delivered, and opens are
    // desktop plus mobile: for example, 100 sends and 90 delivered give 10 bounces, and 30 + 10
    // give 40 opens.
    store.put("email_activity_stats", mutableMapOf("id" to activityId, "sends" to sends, "successful_delivery" to delivered,
        "bounces" to sends - delivered, "opt_outs" to 1, "opens" to opensDesktop + opensMobile, "opens_desktop" to opensDesktop,
        "opens_mobile" to opensMobile, "clicks" to 4, "clicks_desktop" to 2, "clicks_mobile" to 2))
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportingDashboardViewModelTest {

    /**
     * The stub is started in init and shut down after each test.
     */
    private val gateway = GatewayServer()

    /** The names of the user-property events the view model sends. */
    private val events = mutableListOf<String>()
    private val analytics = CompositeAnalytics().apply {
        addWrapper(object : AnalyticsTracker {
            override fun trackScreen(userId: String) {}
            override fun setOptOut(optOut: Boolean) {}
            override fun trackEvent(key: String, value: String?) {}
            override fun trackEventWithProperties(screenName: String, properties: Map<String, Any?>?) {}
            override fun setUserProperty(propertyName: String, propertyValue: String?) {}
            // Only this override records anything, by adding the event name to events; every other
            // call is ignored.
            override fun setUserProperties(eventName: String, properties: Map<String, Any?>?) { events += eventName }
        })
    }

    @After
    fun stop() = gateway.shutdown()

    init {
        gateway.start()
    }

    /** Built after the store holds the data: construction starts the loads. */
    private fun viewModel(industry: String?, blocked: Boolean = false): ReportingDashboardViewModel {
        // blocked marks the user in the store, and signing in still yields a token that the client
        // then sends.
        gateway.store.addUser("ann", "secret").blocked = blocked
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        return ReportingDashboardViewModel(
            CampaignsRepositoryImpl(client.campaignSearchApi),
            BeldetoRepositoryImpl(client.industryAveragesApi),
            EmailReportingRepositoryImpl(client.emailReportingSummaryApi),
            analytics,
            ReportingDashboardViewModel.State(industry = industry)
        )
    }

    private fun send(daysAgo: Long, sends: Int, delivered: Int, opensDesktop: Int, opensMobile: Int) =
        sendCampaign(gateway.store, "Sale $daysAgo", daysAgo, sends, delivered, opensDesktop, opensMobile)

    /** Runs the main looper until the view model's loads have finished. */
    private fun awaitIdle(vm: ReportingDashboardViewModel, done: (ReportingDashboardViewModel.State) -> Boolean) {
        repeat(800) { // up to 20 s
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked after each idle, so it sees state posted to the main
            // looper. On timeout the method returns without failing and leaves the test's
            // assertions to report.
            if (done(vm.currentState)) return
            Thread.sleep(25)
        }
    }

    @Test
    fun dashboardShowsTheSendsAndIndustryAveragesTheGatewayHolds() {
        send(daysAgo = 3, sends = 100, delivered = 90, opensDesktop = 30, opensMobile = 10)
        send(daysAgo = 40, sends = 50, delivered = 50, opensDesktop = 0, opensMobile = 10)
        val draft = CampaignsEndpoints.createEmail(gateway.store, "Not sent", "tpl-1") // its counts are no send's
        // This draft's stats row with 70 sends must stay out of the total of 150.
        gateway.store.put("email_activity_stats", mutableMapOf("id" to draft["primaryActivityId"], "sends" to 70))
        // The averages are stored under the id retail, and the test expects them to be found for
        // the industry given as Retail.
        gateway.store.put("industry_averages", mutableMapOf("id" to "retail", "open_percent" to 21.5, "click_percent" to 1.2))
        val vm = viewModel("Retail")

        awaitIdle(vm) { it.totalSent != null && it.opensByDevice != null && it.industryAverages != null }
        val state = vm.currentState
        // The sum is 100 + 50 = 150 sent and 90 + 50 = 140 delivered. Opens are 40 + 10 = 50, and
        // 30 desktop opens of 50 give 60 percent.
        assertEquals(150L, state.totalSent!!.sent)
        assertEquals(140L, state.totalSent!!.delivered)
        assertEquals(50L, state.opensByDevice!!.opens)
        assertEquals(60f, state.opensByDevice!!.desktop)
        assertEquals(ComparisonType.Industry, state.compareMetrics)
        assertEquals(21.5f, state.industryAverages!!.openPercent)
    }

    @Test
    fun withoutAnIndustryTheTotalsAreComparedWithThePeriodBefore() {
        send(daysAgo = 10, sends = 100, delivered = 90, opensDesktop = 5, opensMobile = 5)
        // With the industry "other", the send from 400 days ago supplies the comparison's 25
        // delivered, while the 10-day send gives the current 90.
        send(daysAgo = 400, sends = 30, delivered = 25, opensDesktop = 1, opensMobile = 1)
        val vm = viewModel(industry = "other")

        awaitIdle(vm) { it.totalSent != null && it.comparisonMetrics != null }
        val state = vm.currentState
        assertEquals(ComparisonType.PreviousPeriod, state.compareMetrics)
        assertEquals(90L, state.totalSent!!.delivered)
        assertEquals(25L, state.comparisonMetrics!!.delivered)
        assertEquals(true, state.hasSentCampaigns)
    }

    @Test
    fun aRefusedSummaryCallShowsTheCardFailed() {
        send(daysAgo = 3, sends = 100, delivered = 90, opensDesktop = 30, opensMobile = 10)
        val vm = viewModel(industry = "other", blocked = true) // the gateway refuses the account's calls

        // The test waits only for the totals card to leave Loading, then checks that it shows an
        // error and no totals.
        awaitIdle(vm) { it.totalSentLoadState !is ReportingDashboardViewModel.LoadState.Loading }
        assertTrue(vm.currentState.totalSentLoadState.isError)
        assertEquals(null, vm.currentState.totalSent)
    }

    /** A reload during a reload stays busy until its own loads are done, and changes no period. */
    @Test
    fun aReloadDuringAReloadStaysBusyUntilItsLoadsAreDoneAndTracksNoPeriodChange() {
        send(daysAgo = 3, sends = 100, delivered = 90, opensDesktop = 30, opensMobile = 10)
        val vm = viewModel(industry = "other")
        // The first load must fully finish, so the reloads start from a settled state.
        awaitIdle(vm) { it.hasSentCampaigns == true && it.totalSent != null && it.clicksByDevice != null }

        // The second reload starts while the first is still running.
        vm.reload()
        vm.reload()
        awaitIdle(vm) { !it.isBusy }
        assertEquals(90L, vm.currentState.totalSent?.delivered)
        // Reloading keeps the period, so no period-change event may be recorded.
        assertEquals(emptyList<String>(), events.filter { it == "U:Time Period Changed Event" })
    }
}
