package com.melvevex.toolkit.account.settings

import android.view.View
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.melvevex.app.WebViewActivity
import com.melvevex.toolkit.R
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

/** Job 47: the dashboard drawer's Settings opens the account settings, which show the signed-in user, the plan and the list down to log out, whose open-source licences row opens them. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest : AppStartBase() {
    @Test
    fun theDrawersSettingsOpenTheAccountSettings() {
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "email" to "ann@shop.example",
            "firstName" to "Ann", "lastName" to "Smith", "status" to "ENABLED", "userUuid" to "uuid-ann"))
        val expiry = java.time.LocalDate.now().plusDays(5).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant()
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T", "campaignTypesAvailable" to listOf(1),
            "trialExpirationDate" to expiry.toString(), "planGroupId" to 7, "currentPlan" to mapOf("id" to 12, "type" to "TRIAL")))
        val dashboard = openDashboard(compose, gateway)

        dashboard.findViewById<View>(R.id.action_settings).performClick()
        val settings = shadowOf(dashboard).nextStartedActivity
        assertEquals(AccountSettingsActivity::class.java.name, settings.component!!.className)
        val screen = Robolectric.buildActivity(AccountSettingsActivity::class.java, settings).setup().get()

        compose.waitForText("ann@shop.example") // the signed-in user and the plan's trial, from the gateway
        compose.waitForText(app.resources.getQuantityString(R.plurals.your_trial_ends_in_days, 5, 5))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.log_out))) // the list ends with log out
        compose.onNodeWithText(app.getString(R.string.open_source_licenses)).performClick() // the privacy section's licences open in the web view
        compose.waitFor("licences") { generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component?.className == WebViewActivity::class.java.name } }
    }
}
