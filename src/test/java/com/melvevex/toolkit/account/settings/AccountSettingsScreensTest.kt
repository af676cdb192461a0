package com.melvevex.toolkit.account.settings

import android.view.View
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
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

/** The account settings' screens that the account's feature gates show (open, as served), opened from the drawer's Settings. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsScreensTest : AppStartBase() {
    /** Ann's trial account, then [more] of her data at the gateway, and her settings opened from the drawer. */
    private fun openSettings(more: () -> Unit = {}) {
        putAnnsTrial(gateway.store)
        more()
        val dashboard = openDashboard(compose, gateway)
        compose.openDrawer(dashboard)
        dashboard.findViewById<View>(R.id.action_settings)!!.performClick()
        Robolectric.buildActivity(AccountSettingsActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup()
    }

    /** Taps the node showing [text] once it shows (swiping the list up until it does). */
    private fun tap(text: String) {
        compose.waitFor(text) {
            compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull()
                ?: null.also { runCatching { compose.onNode(hasScrollToNodeAction()).performTouchInput { swipeUp() } } }
        }
        compose.onNodeWithText(text).performClick()
    }

    /** The Plans row lists the plans, with the upgrade offered to the owner of a trial. */
    @Test
    fun thePlansRowListsThePlansAndTheOwnersUpgrade() {
        openSettings()
        tap(app.getString(R.string.plans_and_features))

        listOf("Lite", "Standard", "Premium", "Upgrade now").forEach { compose.waitForText(it) } // the plans and the CTA of ann's trial
    }

    /** The Notification preferences row shows the categories, and a category its events. */
    @Test
    fun theNotificationPreferencesShowTheCategoriesAndTheirEvents() {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS") // the categories are open with it
        openSettings()
        tap(app.getString(R.string.account_settings_notification_preferences))

        compose.waitForText("Contacts")
        tap("Campaigns")
        compose.waitForText("Campaign Sent")
    }

    /** The owner of an open Gold plan cancels in the app, on the next billing date the gateway holds. */
    @Test
    fun theOwnerCancelsTheSubscriptionOnTheNextBillingDate() {
        openSettings {
            gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "O", "campaignTypesAvailable" to listOf(1),
                "trialExpirationDate" to "2026-01-01T00:00:00Z", "planGroupId" to 7, "currentPlan" to mapOf("id" to 14, "type" to "GOLD")))
            gateway.store.put("billing_accounts", mutableMapOf("id" to "ann", "owner" to "ann", "scheduledToBeCanceled" to false, "nextBillingDate" to "2027-03-15"))
            gateway.store.put("cancel_reasons", mutableMapOf("id" to 60, "description" to "Other", "subCancelReasons" to null))
        }
        tap("ann@shop.example") // her details
        compose.waitForText("Ann Smith")
        tap(app.getString(R.string.delete_account))
        tap(app.getString(R.string.cancel_instructions_continue))
        val consent = app.getString(R.string.cancel_confirm_date_checkbox) // enabled once the billing date has come
        compose.waitFor("billing date") { compose.onAllNodes(hasText(consent) and isEnabled()).fetchSemanticsNodes().firstOrNull() }
        tap(consent)
        tap(app.getString(R.string.cancel_instructions_continue))
        tap(app.getString(R.string.cancel_reason_60))
        compose.waitFor("comment field") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(hasSetTextAction()).performTextInput("Closing the shop")
        tap(app.getString(R.string.cancel_reasons_submit))

        val date = java.time.format.DateTimeFormatter.ofPattern("MMMM d, yyyy", java.util.Locale.ENGLISH)
            .withZone(java.time.ZoneId.systemDefault()).format(java.time.Instant.parse("2027-03-15T00:00:00Z"))
        compose.waitForText(app.getString(R.string.cancel_confirmation_body, date))
        val sent = gateway.store.table("cancellations").getValue("ann")
        assertEquals(listOf(60, "Closing the shop", true), listOf((sent["reasonId"] as Number).toInt(), sent["note"], sent["cancelOnNextBillingDate"]))
        assertEquals(true, gateway.store.table("billing_accounts").getValue("ann")["scheduledToBeCanceled"])
    }
}
