package social3

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.auth3.OieCredentialStore
import app.prefs.AppPreferences
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.installManifestProviders
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer
import stubs.gateway.SocialEndpoints

/**
 * Jobs 32/33/36: a signed-in user's social post shows on the Campaigns tab as a social post item, and its details
 * show what the gateway keeps of it: the network, its metrics and the profile it was published on.
 */
@RunWith(RobolectricTestRunner::class)
class SocialPostDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    /** Branch's SDK outlives Robolectric's tests: each test starts it afresh for its own app (as DelegateActivityTest). */
    @Before
    fun freshBranch() {
        io.branch.referral.Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        io.branch.referral.Branch.getAutoInstance(app)
    }

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    private fun signIn() {
        gateway.store.addUser("ann", "secret")
        val tokens = gateway.store.signIn("ann", "secret")!!
        val ann = Account("ann")
        runBlocking {
            OieCredentialStore(app).storeToken(Token("Bearer", 3600, tokens.accessToken, "openid", tokens.refreshToken, null, null, null), ann)
        }
        app.provideComponent().getAccountSelector().run { saveAccount(ann); setDefaultAccount(ann) }
        AppPreferences(app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)).run {
            firstAppLaunch = false
            firstLaunchTimeStamp = System.currentTimeMillis()
        }
    }

    /** Runs the launcher until it starts the next screen, as RunApp does. */
    private fun launch(): Intent {
        installManifestProviders(app)
        val activity = Robolectric.buildActivity(DelegateActivity::class.java).setup().get()
        var failed: Any? = null
        repeat(400) {
            compose.waitForIdle()
            io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web ->
                failed = web
                shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
            }
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the launcher started no screen")
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); Snapshot.sendApplyNotifications(); compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aPublishedPostShowsOnTheCampaignsTabAndItsDetailsShowItsNetworkMetricsAndProfile() {
        signIn()
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
        SocialEndpoints.addPost(gateway.store, "Fresh bread at 7", listOf("p-1"), "DONE",
            mapOf("impressions" to 12345, "reach" to 800, "engagements" to 150))

        val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java, launch()).setup().get()
        dashboard.findViewById<View>(R.id.view_campaigns).performClick()

        // The item: the post's campaign with the social item's statistics from the gateway's metrics.
        waitForText("Fresh bread at 7")
        waitForText("12.3K")
        compose.onNodeWithText(app.getString(R.string.metrics_title_reach)).assertExists()

        compose.onNodeWithText("Fresh bread at 7").performClick()

        // The details: the network, the metrics and the profile the post went out on.
        waitForText("Ann's Bakery")
        compose.onNodeWithText(app.getString(R.string.campaignsTab_Facebook)).assertExists()
        compose.onNodeWithText("12345").assertExists()
        compose.onNodeWithText(app.getString(R.string.socdet_view_post)).assertExists()
    }
}
