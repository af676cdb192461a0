package com.melvevex.toolkit.account.settings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.melvevex.app.WebViewActivity
import com.calmelia.androidsdk.Calmelia
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/** Opens the dashboard's drawer as a user does, once the dashboard's account sync stored her info and so started the account's feature gates (Calmelia): the drawer. */
internal fun ComposeTestRule.openDrawer(dashboard: LegacyDashboardActivity): DrawerLayout {
    waitFor("the account's feature gates") { Calmelia.isInitialized().takeIf { it } }
    return (dashboard.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as DrawerLayout).apply { openDrawer(GravityCompat.START, false) }
}

/** Ann's account and profile (the session starts the account's feature gates with them), her trial plan and her role: the owner. */
internal fun putAnnsTrial(store: stubs.gateway.GatewayStore) {
    store.put("customers", mutableMapOf("username" to "ann", "firstName" to "Ann", "lastName" to "Smith",
        "organizationName" to "Ann's Shop"), idKey = "username")
    store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "email" to "ann@shop.example",
        "firstName" to "Ann", "lastName" to "Smith", "status" to "ENABLED", "userUuid" to "uuid-ann"))
    val expiry = java.time.LocalDate.now().plusDays(5).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant()
    store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T", "campaignTypesAvailable" to listOf(1),
        "trialExpirationDate" to expiry.toString(), "planGroupId" to 7, "currentPlan" to mapOf("id" to 12, "type" to "TRIAL")))
    store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
}

/**
 * From the signed-in dashboard's drawer: the account settings and the pages they open in the app.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest : AppStartBase() {
    private fun trial() = putAnnsTrial(gateway.store)

    /** Taps the drawer's [item] on the signed-in dashboard: the screen it starts. */
    private fun <T : android.app.Activity> fromDrawer(item: Int, screen: Class<T>): T {
        val dashboard = openDashboard(compose, gateway)
        compose.openDrawer(dashboard)
        dashboard.findViewById<View>(item)!!.performClick()
        val started = shadowOf(dashboard).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    /** The page [from] opened in the app's web view (no browser here), with the URL it loads. */
    private fun openedPage(from: android.app.Activity): String {
        val page = compose.waitFor("web page") {
            generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == WebViewActivity::class.java.name }
        }
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        return shadowOf(web.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl
    }

    @Test
    fun theDrawersSettingsOpenTheAccountSettings() {
        trial()
        val screen = fromDrawer(R.id.action_settings, AccountSettingsActivity::class.java)

        compose.waitForText("ann@shop.example") // the signed-in user and the plan's trial, from the gateway
        compose.waitForText(app.resources.getQuantityString(R.plurals.your_trial_ends_in_days, 5, 5))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.log_out))) // the list ends with log out
        compose.onNodeWithText(app.getString(R.string.open_source_licenses)).performClick() // the privacy section's licences open in the web view
        compose.waitFor("licences") { generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component?.className == WebViewActivity::class.java.name } }
    }

    @Test
    fun thePrivacyNoticeOpensItsPageInTheApp() {
        trial()
        val screen = fromDrawer(R.id.action_settings, AccountSettingsActivity::class.java)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.privacy_notice)))
        compose.onNodeWithText(app.getString(R.string.privacy_notice)).performClick()

        assertEquals("https://app.mailer.example/legal/privacy", openedPage(screen)) // Remote Config's privacy_urls
    }
}
