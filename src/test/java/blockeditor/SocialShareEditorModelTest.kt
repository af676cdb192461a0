/*
 * Drives a social-share editor model with a corner-radius stepper and an alignment selection. It
 * checks that the block is untouched until applyComponent writes both values, and that canApply
 * then turns false.
 */
package blockeditor

import android.app.Application
import app.editor.CpeId
import app.layout.HorizontalAlignment
import app.layout.SocialShareComponent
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

/** Editing a social share block: the icons' corner radius and the alignment reach the block when applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialShareEditorModelTest {

    @Test
    fun radiusAndAlignmentReachTheBlockWhenApplied() {
        val share = SocialShareComponent(mutableMapOf("component" to "socialShare", "cpeid" to "ss",
            "iconStyles" to mapOf("cornerRadius" to 4)), CampaignDocument.TemplateModel(mapOf()))
        // The model is built from a captured state of the block, so button clicks change that
        // state and not the block; the check below that the radius is still 4 relies on this.
        val model = SocialShareEditorModel(share.captureState())

        // The value 12 lies inside the stepper's 0..100 range, and the block starts at 4, so the
        // change shows only after applying.
        model.onButtonClicked(ButtonId.StepperButton(id = CpeId("radius"), labelId = 0, valueDescriptionId = 0,
            validRange = 0..100, value = 12))
        model.onButtonClicked(ButtonId.SelectionButton(id = CpeId("alignment"), items = emptyList(), labelId = 0,
            selectedItemId = CpeId("center")))

        assertEquals(4, share.iconStyles.cornerRadius)
        assertTrue(model.canApply(share))
        model.applyComponent(share)
        assertEquals(12, share.iconStyles.cornerRadius)
        assertEquals(HorizontalAlignment.Center, share.alignment)
        assertFalse(model.canApply(share))
    }
}
