/*
 * Renders the reporting dashboard screen in a Robolectric activity, driven by a view model whose
 * repositories call a local gateway stub. show() builds the client and view model and sets the
 * content. It then idles the main looper until loading has settled. root() applies pending
 * snapshot writes, waits for Compose to go idle and walks the ComposeView's semantics tree. The
 * tests read every text in that tree, and one invokes a node's click action directly to check the
 * create-email callback.
 */
package reporting

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.api2.ApiClient
import app.reporting.BeldetoRepositoryImpl
import app.reporting.CampaignsRepositoryImpl
import app.reporting.EmailReportingRepositoryImpl
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import ui.theme.ThemedContent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.node.RootForTest

/** The reporting tab's screen: the figures the gateway holds, or the first-send prompt when nothing was sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportingDashboardScreenTest {
    /** The screen composes on the rule's clock, which runs its animations to the end before it is read. */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The stub is started at construction and shut down after each test, and each test instance
     * gets its own store.
     */
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    /**
     * Test data must already be in the store, because this builds the view model that loads it.
     */
    private fun show(onCreateEmail: () -> Unit = {}): ComponentActivity {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        val viewModel = ReportingDashboardViewModel(
            CampaignsRepositoryImpl(client.campaignSearchApi),
            BeldetoRepositoryImpl(client.industryAveragesApi),
            EmailReportingRepositoryImpl(client.emailReportingSummaryApi),
            CompositeAnalytics(),
            ReportingDashboardViewModel.State(industry = "other"),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ThemedContent { reportingDashboardScreen(viewModel, onCreateEmail, onNavigationClick = {}) } }
        repeat(800) { // up to 20 s: the requests go to the gateway replacement on other threads
            shadowOf(Looper.getMainLooper()).idle()
            // Loading counts as settled when the view model is not busy, whether anything was sent
            // is known, and the totals card is no longer loading.
            if (!viewModel.currentState.isBusy && viewModel.currentState.hasSentCampaigns != null &&
                viewModel.currentState.totalSentLoadState !is ReportingDashboardViewModel.LoadState.Loading) return activity
            Thread.sleep(25)
        }
        // On timeout the activity is still returned, so the assertions report what the screen
        // actually shows.
        return activity
    }

    private fun root(activity: ComponentActivity): SemanticsNode {
        // the last answers were written on request threads: their state is applied here, as Compose's own notice of
        // such writes may be stalled by an earlier test
        Snapshot.sendApplyNotifications()
        // Waiting for idle lets recomposition pick up the state applied just above before the tree
        // is read.
        compose.waitForIdle()
        // This local compose shadows the rule and is the first ComposeView found in the window's
        // view tree.
        val compose = activity.window.decorView.findCompose()!!
        // The ComposeView's first child is cast to RootForTest to reach its semantics owner; the
        // unmerged tree keeps each text on its own node.
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    private fun SemanticsNode.texts(): List<String> =
        all().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun texts(activity: ComponentActivity) = root(activity).texts()

    /**
     * Pre-order: each node comes before all of its descendants.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun View.findCompose(): ComposeView? = when (this) {
        is ComposeView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findCompose() }
        else -> null
    }

    @Test
    fun theTabShowsTheSendsOfTheChosenPeriod() {
        // 120 sends, 110 delivered and 30 + 10 = 40 opens, each expected as its own text on the
        // screen.
        sendCampaign(gateway.store, "Summer sale", daysAgo = 3, sends = 120, delivered = 110, opensDesktop = 30, opensMobile = 10)

        val shown = texts(show())

        assertTrue(shown.toString(), "120" in shown)
        assertTrue(shown.toString(), "110" in shown)
        assertTrue(shown.toString(), "40" in shown)
    }

    @Test
    fun withNothingSentTheTabOffersTheFirstEmail() {
        var created = false
        val activity = show { created = true }

        val shown = texts(activity)
        assertTrue(shown.toString(), "No campaigns sent yet" in shown)
        // The button is the first clickable node whose own texts include the label; its action is
        // invoked directly instead of through a simulated touch.
        val button = root(activity).all().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "Create email" in it.texts() }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(created)
    }
}
