/*
 * Drives a social-follow editor presenter with an icon-size selection and a spacing stepper. It
 * checks that the block keeps its old width until applyComponent copies the staged values onto it,
 * and that canApply then reports nothing left to apply.
 */
package blockeditor

import android.app.Application
import app.editor.CpeId
import app.layout.SocialFollowBlock
import app.link.CampaignDocument
import com.melvevex.newton.editor.ButtonId
import com.melvevex.newton.editor.ConfigBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.captureState

/** Editing a social follow block: the chosen icon size and spacing reach the block when applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialFollowEditorTest {

    @Test
    fun theChosenIconSizeAndSpacingReachTheBlockWhenApplied() {
        val follow = SocialFollowBlock(mutableMapOf("component" to "socialFollow", "cpeid" to "sf", "width" to 24),
            CampaignDocument.TemplateModel(mapOf()))
        // The three icon widths are what the size selection maps onto: the block starts at 24, and
        // choosing "large" is expected to give 32.
        val presenter = SocialFollowEditor(follow.captureState(), ConfigBase.Config.SocialNetworks.IconWidths(16, 24, 32))

        presenter.onButtonClicked(ButtonId.SelectionButton(id = CpeId("width"), items = emptyList(), labelId = 0,
            selectedItemId = CpeId("large")))
        presenter.onButtonClicked(ButtonId.StepperButton(id = CpeId("spacer_level"), labelId = 0, valueDescriptionId = 0,
            validRange = 1..5, value = 3))

        assertEquals(24, follow.getWidth())
        // canApply turns true once edits are staged and false again once they have been applied to
        // the block.
        assertTrue(presenter.canApply(follow))
        presenter.applyComponent(follow)
        assertEquals(32, follow.getWidth())
        assertEquals(3, follow.getSpacerLevel())
        assertFalse(presenter.canApply(follow))
    }
}
