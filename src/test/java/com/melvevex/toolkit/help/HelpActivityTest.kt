package com.melvevex.toolkit.help

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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

/** The help centre, opened from the dashboard's drawer: its cards; and the drawer's Call support. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest : AppStartBase() {
    /** Taps the card action showing [action] in the help centre opened from the drawer: the help centre. */
    private fun tapInHelpCentre(action: Int): HelpActivity {
        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.action_help_center)!!.performClick()
        val help = compose.waitFor("the help centre") {
            generateSequence { shadowOf(dashboard).nextStartedActivity }.firstOrNull { it.component?.className == HelpActivity::class.java.name }
        }
        val screen = Robolectric.buildActivity(HelpActivity::class.java, help).setup().get()
        compose.waitForText(app.getString(action))
        compose.onNodeWithText(app.getString(action)).performScrollTo().performClick()
        return screen
    }

    /** The widgets card shows the widgets guide. */
    @Test
    fun theWidgetsCardShowsTheWidgetsGuide() {
        tapInHelpCentre(R.string.help_card_how_to_widget_action_show) // the last card, below the others
        compose.waitForText(app.getString(R.string.widgets_onboarding_title))
        compose.onNodeWithText(app.getString(R.string.widgets_onboarding_title)).assertIsDisplayed()
    }

    /** A help link opens its page (in the app's web view: no browser here), from the app's help centre addresses. */
    @Test
    fun theKnowledgeBaseLinkOpensItsPage() {
        val screen = tapInHelpCentre(R.string.help_card_knowledge_action_browse)
        val page = compose.waitFor("the help page") { shadowOf(screen).nextStartedActivity }
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("https://app.mailer.example/help", page.getStringExtra("url")) // Remote Config's help_center_urls
    }

    /** The drawer's Call support dials the number for the account's country, stored by the sign-in's sync. */
    @Test
    fun callSupportDialsTheNumberForTheAccountsCountry() {
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "organizationName" to "Ann's Shop",
            "createdOn" to 0L, "physicalAddress" to mapOf("city" to "London", "countryCode" to "GB")))
        val dashboard = openDashboard(compose, gateway)
        compose.waitFor("the account's address") { dashboard.userPreferences.getAccountInfo()?.physicalAddress }
        dashboard.findViewById<View>(R.id.call_support_button)!!.performClick()
        val dial = shadowOf(dashboard).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:+44 20 7946 0100"), listOf(dial.action, "${dial.data}")) // support_phone_numbers' trial_gb
    }
}
