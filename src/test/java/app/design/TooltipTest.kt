/*
 * Checks that a Tooltip composed hidden, then made visible, calls onDismiss once whether it is
 * hidden by state or by tapping its anchor. The test drives the compose clock by hand. Each settle
 * pushes state writes into the composition, runs the main looper and advances the clock a full
 * second, so shows and hides finish before the next assertion. The visible state and the dismissal
 * count are per-test fields read by the composed Tooltip.
 */
package app.design

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.theme.ThemedContent

/** A tooltip first composed hidden, then shown, reports its dismissal however it is hidden. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TooltipTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Read as visible.value inside the composition, so each write recomposes the Tooltip.
     */
    private val visible = mutableStateOf(false)
    private var dismissed = 0

    private fun settle() {
        // Snapshot writes made outside composition are only seen after apply notifications are
        // sent; idling the looper then runs the recomposition.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        // With autoAdvance off, time only moves here; one second is given to let any show or hide
        // transition finish.
        compose.mainClock.advanceTimeBy(1000)
    }

    // Runs what the last settle left queued on the main thread, so that no later test in this JVM starts with it.
    @After
    fun tearDown() = shadowOf(Looper.getMainLooper()).idle()

    private fun showTooltip() {
        // Switched off before composing, so no frame runs before the test advances the clock
        // itself.
        compose.mainClock.autoAdvance = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                Tooltip(tooltipTextTitle = "New", tooltipTextBody = "Schedule your post", anchor = { Text("Post") },
                    visible = visible.value, onClick = {}, onDismiss = { dismissed++ })
            }
        }
        // The tooltip is composed hidden first, and only then shown; this order is the case under
        // test.
        settle()
        visible.value = true
        settle()
        // Exactly one node with the body text shows the tooltip is on screen, and no dismissal has
        // been reported while it appears.
        assertEquals(1, compose.onAllNodesWithText("Schedule your post").fetchSemanticsNodes().size)
        assertEquals(0, dismissed)
    }

    @Test
    fun hidingTheTooltipCallsOnDismiss() {
        showTooltip()
        // Hidden through its state rather than by the user.
        visible.value = false
        settle()
        assertEquals(1, dismissed)
    }

    @Test
    fun tappingTheAnchorCallsOnDismiss() {
        showTooltip()
        compose.onNodeWithText("Post").performClick()
        settle()
        // The body text is gone after the tap, and onDismiss ran once.
        assertEquals(0, compose.onAllNodesWithText("Schedule your post").fetchSemanticsNodes().size)
        assertEquals(1, dismissed)
    }
}
