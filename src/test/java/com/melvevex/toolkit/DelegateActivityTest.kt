package com.melvevex.toolkit

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.auth3.OieCredentialStore
import app.prefs.AppPreferences
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.landing.LandingActivity
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer

/** The launcher as the manifest starts it: the splash router sends a new user to the landing page and a signed-in one to the dashboard. */
@RunWith(RobolectricTestRunner::class)
class DelegateActivityTest {
    /** The launcher composes its splash: the rule's clock drives it, whatever an earlier test left on the main thread. */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    /**
     * Branch's SDK is one object per JVM, and Robolectric keeps it from test to test: an earlier test's app may leave it
     * waiting on a session that never starts. Each test starts it afresh for its own app, as a new process would.
     */
    @Before
    fun freshBranch() {
        io.branch.referral.Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        io.branch.referral.Branch.getAutoInstance(app)
    }

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null) // the app initialises WorkManager once per process
    }

    /** Runs the launcher until it starts the next screen, as RunApp does. */
    private fun launch(): Intent {
        installManifestProviders(app)
        val activity = Robolectric.buildActivity(DelegateActivity::class.java).setup().get()
        var failed: Any? = null
        repeat(400) {
            compose.waitForIdle()
            io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web -> // no consent page loads here, as offline
                failed = web
                shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
            }
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the launcher started no screen")
    }

    @Test
    fun aFirstLaunchOpensTheLandingPage() {
        assertEquals(LandingActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun aSignedInAccountOpensTheDashboard() {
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

        val next = launch()
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dashboard.supportFragmentManager.fragments.single() is app.home.HomeFragment) // the Home tab, resumed
        assertTrue(dashboard.supportFragmentManager.fragments.single().isResumed)
    }
}
