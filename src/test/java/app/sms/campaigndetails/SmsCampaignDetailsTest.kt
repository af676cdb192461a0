package app.sms.campaigndetails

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
import campaign.CampaignStatus
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.installManifestProviders
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer
import stubs.gateway.SmsEndpoints

/** Job 28: a signed-in user opens the Campaigns tab, taps an SMS campaign and reads its details from the gateway. */
@RunWith(RobolectricTestRunner::class)
class SmsCampaignDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    /** Branch's SDK outlives Robolectric's apps in this JVM: start it afresh for this one, as a new process would. */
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

    /** Signs ann in as an earlier session left her, starts the launcher and opens the dashboard it starts. */
    private fun signedInDashboard(): LegacyDashboardActivity {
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
        installManifestProviders(app)
        val launcher = Robolectric.buildActivity(DelegateActivity::class.java).setup().get()
        var next: Intent? = null
        var failed: Any? = null
        while (next == null) {
            compose.waitForIdle()
            io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web -> // offline: the consent page fails
                failed = web
                shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
            }
            next = shadowOf(launcher).nextStartedActivity
            Thread.sleep(50)
        }
        return Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup().get()
    }

    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        Snapshot.sendApplyNotifications()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test(timeout = 120_000)
    fun aSentSmsCampaignShowsItsDeliveriesAndClicks() {
        // Two runs: 52 texts sent, 50 delivered (96.2%), 7 clicked (14% of the deliveries).
        SmsEndpoints.createSms(gateway.store, "Flash sale text", "20% off today", CampaignStatus.DONE.code,
            sends = listOf(Triple(40, 38, 5), Triple(12, 12, 2)))
        val dashboard = signedInDashboard()

        dashboard.findViewById<View>(R.id.view_campaigns).performClick()
        waitForText("Flash sale text")
        waitForText("50") // the item's counters, from the gateway's tracking summary
        compose.onNodeWithText("Flash sale text").performClick()

        waitForText("50 (96.2%)")
        assertTrue(shown("52") && shown("7 (14%)") && shown("Delivered") && shown("Clicked"))
    }
}
