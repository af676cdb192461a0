package templatepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import androidx.work.impl.WorkManagerImpl
import app.auth3.OieCredentialStore
import app.prefs.AppPreferences
import com.melvevex.appconnect.Account
import com.melvevex.campaigns.email.EditorActivity
import com.melvevex.newton.preview.PreviewFragment
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.installManifestProviders
import com.okta.authfoundation.credential.Token
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer

/** Runs the main looper and Compose, a frame at a time, until [found] answers (20 s at most). */
internal fun <T : Any> ComposeTestRule.waitFor(what: String, found: () -> T?): T {
    repeat(400) {
        Snapshot.sendApplyNotifications()
        mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idle()
        runCatching { waitForIdle() }
        found()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("no $what")
}

/**
 * Robolectric empties the main looper and the Choreographer between tests: a dispatch that Compose's one
 * AndroidUiDispatcher.Main (paging lists present their pages on it) had posted just before is lost, and waiting
 * for it, the dispatcher would queue every later task unrun (a list without its pages). Its callback is posted again.
 */
internal fun resumeComposeMainDispatcher() {
    Handler(Looper.getMainLooper()).post(AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback")
        .apply { isAccessible = true }.get(AndroidUiDispatcher.Main[ContinuationInterceptor]) as Runnable)
}

/** Runs the main looper and Compose until a node shows [text]. */
internal fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitFor(text) { onAllNodesWithText(text, substring).fetchSemanticsNodes().firstOrNull() }

/** Signs ann in as an earlier session left her: her tokens, her account the current one, past the first launch. */
internal fun signInAnn(gateway: GatewayServer, environment: String? = null) {
    val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()
    gateway.store.addUser("ann", "secret")
    val (access, refresh) = com.okta.idx.kotlin.client.IdxUserDirectory.current.issueTokens("ann") // the sign-in server's tokens
    val ann = Account("ann", environment)
    runBlocking {
        OieCredentialStore(app).storeToken(Token("Bearer", 3600, access, "openid", refresh, null, null, null), ann)
    }
    app.provideComponent().getAccountSelector().run { saveAccount(ann); setDefaultAccount(ann) }
    AppPreferences(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)).run {
        firstAppLaunch = false
        firstLaunchTimeStamp = System.currentTimeMillis()
    }
}

/** Starts the app from its launcher as a user would (Branch afresh, as in a new process), with [intent] if given: the screen it opens next. */
internal fun launchApp(compose: ComposeTestRule, intent: Intent? = null): Intent {
    val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()
    io.branch.referral.Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
    io.branch.referral.Branch.getAutoInstance(app)
    installManifestProviders(app)
    val launcher = Robolectric.buildActivity(DelegateActivity::class.java, intent).setup().get()
    var failed: Any? = null
    return compose.waitFor("screen after the launcher") {
        io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web -> // offline: no consent page
            failed = web
            shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
        }
        shadowOf(launcher).nextStartedActivity
    }
}

/** Signs ann in and starts the app from its launcher: the dashboard it opens. */
internal fun openDashboard(compose: ComposeTestRule, gateway: GatewayServer, environment: String? = null): LegacyDashboardActivity {
    signInAnn(gateway, environment)
    val next = launchApp(compose)
    assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup().get()
}

/**
 * A test of the started app: the gateway replacement it reaches, and the Compose rule whose clock drives its screens
 * whatever an earlier test left on the main thread; their effects run on the main thread, as on a device (queued, not
 * run on whichever thread resumed them; those due now run whenever the test waits for idle, as a device's main looper
 * runs them, so that a scroll the test asks for is done). After the test the gateway stops and the app's WorkManager, which
 * the app initialises once per process, and its feature-flag SDK are let go.
 */
abstract class AppStartBase {
    private val effects = StandardTestDispatcher()
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(effectContext = effects)
    private val effectsDue = object : IdlingResource { // Robolectric asks it on the main thread each time the test waits
        override fun getName() = "effects due now"
        override fun isIdleNow() = true.also { effects.scheduler.runCurrent() }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) = Unit
    }
    init {
        IdlingRegistry.getInstance().register(effectsDue)
        resumeComposeMainDispatcher()
    }
    protected val gateway = GatewayServer()
    protected val url = gateway.start()
    protected val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() {
        IdlingRegistry.getInstance().unregister(effectsDue)
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
        if (com.calmelia.androidsdk.Calmelia.isInitialized()) com.calmelia.androidsdk.Calmelia.shutdown() // the next app starts it afresh
    }
}

/** Create → Email → the gateway's templates → a template's preview → "Use template" makes the email at the gateway, opened in the editor. */
@RunWith(RobolectricTestRunner::class)
class TemplatePickFlowTest : AppStartBase() {
    private fun block(component: String, vararg props: Pair<String, Any?>) = mapOf("component" to component, "cpeid" to component, *props)
    private fun template(id: String) = mapOf("id" to id, "name" to "Template $id", "authoring_system" to 9, "created_at" to "2026-01-05T10:00:00Z")

    @Test
    fun aPickedTemplateIsPreviewedAndBecomesANewEmail() {
        gateway.store.put("templatePackages", mutableMapOf("id" to "Released",
            "base" to listOf(mapOf("name" to "CPE-All", "templates" to listOf(template("news"), template("sale"))))))
        gateway.store.put("templates", mutableMapOf("id" to "news", "name" to "Template news", "created_at" to "2026-01-05T10:00:00Z",
            "updated_at" to "2026-01-05T10:00:00Z", "rendered_content" to "<html>May news</html>", "template" to emptyMap<String, Any?>(),
            "document" to mapOf("theme" to emptyMap<String, Any?>(), "structure" to block("body", "children" to listOf(block("shell", "children" to listOf(
                block("shellPanel", "group" to "panel", "children" to listOf(block("layout", "columns" to 1, "group" to "row", "children" to listOf(
                    block("column", "position" to 1, "width" to 100, "group" to "column", "children" to listOf(
                        block("text", "content" to "<p>Our garden opens</p>", "group" to "block", "type" to "text"))))))))))))))
        val dashboard = openDashboard(compose, gateway)

        dashboard.findViewById<View>(R.id.action_create).performClick()
        val create = shadowOf(dashboard).nextStartedActivity
        assertEquals(CampaignSelectionActivity::class.java.name, create.component!!.className)
        val selection = Robolectric.buildActivity(CampaignSelectionActivity::class.java, create).setup().get()
        compose.waitFor("channel chooser") { compose.onAllNodesWithTag("create_email_with_template").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_email_with_template").performClick()

        compose.waitForText("Template news")
        compose.onNodeWithText("Template news").performClick()

        val preview = compose.waitFor("template preview") {
            selection.supportFragmentManager.fragments.filterIsInstance<PreviewFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        val page = compose.waitFor("preview html") {
            preview.requireView().findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
        }
        assertEquals("<html>May news</html>", page)
        val toolbar = preview.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals(dashboard.getString(R.string.template_preview), toolbar.title)
        val use = toolbar.menu.findItem(R.id.action_select_template)
        assertTrue(use.isVisible)
        toolbar.menu.performIdentifierAction(R.id.action_select_template, 0)

        compose.waitFor("name dialog") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasSetTextAction()).performTextInput("May news")
        compose.onNodeWithText(dashboard.getString(R.string.save)).performClick()

        compose.waitFor("created email") { selection.takeIf { it.isFinishing } }
        val campaign = gateway.store.table("campaigns").values.single()
        assertEquals("May news", campaign["name"])
        assertEquals("news", gateway.store.table("email_activities").getValue(campaign["primaryActivityId"] as String)["template_id"])
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        assertEquals(campaign["campaignId"], shadowOf(selection).resultIntent.getStringExtra("campaignId"))
        // Back on the dashboard, the new email opens on the Campaigns tab, which lists it: stored as a newsletter (type 10).
        shadowOf(dashboard).receiveResult(create, Activity.RESULT_OK, shadowOf(selection).resultIntent)
        compose.waitFor("campaigns tab") { dashboard.supportFragmentManager.findFragmentByTag("campaigns_dashboard") }
        assertEquals(10, campaign["type"])
        compose.waitForText("May news")
        val editor = compose.waitFor("editor started") { // the new email's details open it in the editor, on the template's document
            generateSequence { shadowOf(dashboard).nextStartedActivity }.firstOrNull { it.component?.className == EditorActivity::class.java.name }
        }
        val document = Robolectric.buildActivity(EditorActivity::class.java, editor).setup().get().window.decorView
        compose.waitFor("document") { arrayListOf<View>().apply { document.findViewsWithText(this, "Our garden opens", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
    }

    /** A template's preview, and the device turned: the preview made again shows the template's page again. */
    @Test
    fun theTemplatePreviewStaysShownWhenTheDeviceTurns() {
        gateway.store.put("templatePackages", mutableMapOf("id" to "Released",
            "base" to listOf(mapOf("name" to "CPE-All", "templates" to listOf(template("news"))))))
        gateway.store.put("templates", mutableMapOf("id" to "news", "name" to "Template news", "created_at" to "2026-01-05T10:00:00Z",
            "updated_at" to "2026-01-05T10:00:00Z", "rendered_content" to "<html>May news</html>", "template" to emptyMap<String, Any?>(),
            "document" to mapOf("theme" to emptyMap<String, Any?>(), "structure" to block("body"))))
        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.action_create).performClick()
        val selection = Robolectric.buildActivity(CampaignSelectionActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup()
        compose.waitFor("channel chooser") { compose.onAllNodesWithTag("create_email_with_template").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_email_with_template").performClick()
        compose.waitForText("Template news")
        compose.onNodeWithText("Template news").performClick()
        fun shownPage() = compose.waitFor("preview html") {
            selection.get().supportFragmentManager.fragments.filterIsInstance<PreviewFragment>().firstOrNull()?.takeIf { it.isResumed }
                ?.requireView()?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
        }
        assertEquals("<html>May news</html>", shownPage())

        selection.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals("<html>May news</html>", shownPage())
    }

    /** The picker's blank item: the new email is made from the account's blank template (cpe_blank_template), with its document. */
    @Test
    fun theBlankItemMakesANewEmailFromTheBlankTemplate() {
        val selection = openCreate(openDashboard(compose, gateway))
        compose.waitFor("channel chooser") { compose.onAllNodesWithTag("create_email_with_template").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_email_with_template").performClick()
        compose.waitForText(app.getString(R.string.blank_template))
        compose.onNodeWithText(app.getString(R.string.blank_template)).performClick()
        compose.waitFor("name dialog") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasSetTextAction()).performTextInput("Plain news")
        compose.onNodeWithText(app.getString(R.string.save)).performClick()

        compose.waitFor("created email") { selection.takeIf { it.isFinishing } }
        val activity = gateway.store.table("email_activities").values.single()
        assertEquals("blank-1", activity["template_id"])
        assertEquals(gateway.store.table("templates").getValue("blank-1")["document"],
            gateway.store.table("cpeDocuments")[activity["document_id"]]?.get("document"))
    }
}
