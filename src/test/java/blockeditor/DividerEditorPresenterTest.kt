/*
 * Checks that DividerEditorPresenter holds a stepper change to a divider's width until
 * applyComponent. canApply reports the pending change before applying and reports nothing left
 * after.
 */
package blockeditor

import android.app.Application
import app.editor.CpeId
import app.layout.Divider
import app.link.CampaignDocument
import com.melvevex.newton.editor.ButtonId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.captureState

/** Editing a divider block: a toolbar change is held by the presenter until it is applied to the block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DividerEditorPresenterTest {

    @Test
    fun aWidthChangeReachesTheBlockWhenApplied() {
        // The divider wraps a mutable property map starting at width 50, with an empty template
        // model.
        val divider = Divider(mutableMapOf("component" to "divider", "cpeid" to "div", "width" to 50),
            CampaignDocument.TemplateModel(mapOf()))
        // captureState takes the divider's current values as the presenter's starting state.
        val presenter = DividerEditorPresenter(divider.captureState())

        // The stepper's id "width" selects the property, and 80 lies inside the valid range
        // 10–100; the label ids are 0.
        presenter.onButtonClicked(ButtonId.StepperButton(id = CpeId("width"), labelId = 0, valueDescriptionId = 0,
            validRange = IntRange(10, 100), value = 80))

        // A click alone leaves the block at 50.
        assertEquals(50, divider.width)
        // A held value that differs from the block can be applied.
        assertTrue(presenter.canApply(divider))
        presenter.applyComponent(divider)
        assertEquals(80, divider.width)
        // Once applied, the block matches the presenter, so nothing is left to apply.
        assertFalse(presenter.canApply(divider))
    }
}
