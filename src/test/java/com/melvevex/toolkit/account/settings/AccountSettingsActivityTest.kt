package com.melvevex.toolkit.account.settings

import android.view.View
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer
import templatepicker.openDashboard

/** Job 47: the dashboard drawer's Settings opens the account settings, which show the signed-in user, the plan and the list down to log out. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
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
        val dashboard = openDashboard(compose, gateway)

        dashboard.findViewById<View>(R.id.action_settings).performClick()
        val settings = shadowOf(dashboard).nextStartedActivity
        assertEquals(AccountSettingsActivity::class.java.name, settings.component!!.className)
        Robolectric.buildActivity(AccountSettingsActivity::class.java, settings).setup()

        waitFor("ann@shop.example") // the signed-in user and the plan's trial, from the gateway
        waitFor(app.resources.getQuantityString(R.plurals.your_trial_ends_in_days, 5, 5))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(app.getString(R.string.log_out))) // the list ends with log out
    }
}
