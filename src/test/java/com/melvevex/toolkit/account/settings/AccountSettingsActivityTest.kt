package com.melvevex.toolkit.account.settings

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer

/** Job 47: the dashboard drawer's Settings opens the account settings, which show the signed-in user, the plan and the list down to log out. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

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

    /** Signs ann in and runs the launcher until it starts the dashboard, as DelegateActivityTest does. */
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
        var failed: Any? = null
        var next: Intent? = null
        repeat(400) {
            if (next != null) return@repeat
            compose.waitForIdle()
            io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web ->
                failed = web
                shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
            }
            next = shadowOf(launcher).nextStartedActivity
            if (next == null) Thread.sleep(50)
        }
        return Robolectric.buildActivity(LegacyDashboardActivity::class.java, next!!).setup().get()
    }

    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theDrawersSettingsOpenTheAccountSettings() {
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "email" to "ann@shop.example",
            "firstName" to "Ann", "lastName" to "Smith", "status" to "ENABLED", "userUuid" to "uuid-ann"))
        val expiry = java.time.LocalDate.now().plusDays(5).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant()
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T", "campaignTypesAvailable" to listOf(1),
            "trialExpirationDate" to expiry.toString(), "planGroupId" to 7, "currentPlan" to mapOf("id" to 12, "type" to "TRIAL")))
        val dashboard = signedInDashboard()

        dashboard.findViewById<View>(R.id.action_settings).performClick()
        val settings = shadowOf(dashboard).nextStartedActivity
        assertEquals(AccountSettingsActivity::class.java.name, settings.component!!.className)
        Robolectric.buildActivity(AccountSettingsActivity::class.java, settings).setup()

        waitFor("ann@shop.example") // the signed-in user and the plan's trial, from the gateway
        waitFor(app.resources.getQuantityString(R.plurals.your_trial_ends_in_days, 5, 5))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.log_out))) // the list ends with log out
    }
}
