package com.melvevex.toolkit.account.settings

import android.view.View
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.melvevex.toolkit.R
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
class AccountSettingsScreensTest : AppStartBase(mainThreadEffects = true) {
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

    /** Job 50: the Plans row lists the plans, with the upgrade offered to the owner of a trial. */
    @Test
    fun thePlansRowListsThePlansAndTheOwnersUpgrade() {
        openSettings()
        tap(app.getString(R.string.plans_and_features))

        listOf("Lite", "Standard", "Premium", "Upgrade now").forEach { compose.waitForText(it) } // the plans and the CTA of ann's trial
    }

    /** Job 56: the Notification preferences row shows the categories, and a category its events. */
    @Test
    fun theNotificationPreferencesShowTheCategoriesAndTheirEvents() {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS") // the categories are open with it
        openSettings()
        tap(app.getString(R.string.account_settings_notification_preferences))

        compose.waitForText("Contacts")
        tap("Campaigns")
        compose.waitForText("Campaign Sent")
    }
}
