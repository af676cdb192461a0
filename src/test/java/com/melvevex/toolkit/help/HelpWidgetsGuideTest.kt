package com.melvevex.toolkit.help

import android.view.View
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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

/** Job 58: the help centre, opened from the dashboard's drawer, shows the widgets guide when its widgets card is tapped. */
@RunWith(RobolectricTestRunner::class)
class HelpWidgetsGuideTest : AppStartBase() {
    @Test
    fun theWidgetsCardShowsTheWidgetsGuide() {
        val dashboard = openDashboard(compose, gateway)
        dashboard.findViewById<View>(R.id.action_help_center)!!.performClick()
        val help = compose.waitFor("the help centre") {
            generateSequence { shadowOf(dashboard).nextStartedActivity }.firstOrNull { it.component?.className == HelpActivity::class.java.name }
        }
        Robolectric.buildActivity(HelpActivity::class.java, help).setup()

        val show = app.getString(R.string.help_card_how_to_widget_action_show)
        compose.waitForText(show)
        compose.onNodeWithText(show).performScrollTo().performClick() // the last card, below the others
        compose.waitForText(app.getString(R.string.widgets_onboarding_title))
        compose.onNodeWithText(app.getString(R.string.widgets_onboarding_title)).assertIsDisplayed()
    }
}
