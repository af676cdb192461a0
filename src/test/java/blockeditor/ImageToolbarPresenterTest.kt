/*
 * Checks that ImageToolbarPresenter collects a new image URL, a right alignment from a selection
 * button and a width from a stepper without touching the image block. All three are written to the
 * block only by applyComponent, after which canApply turns false.
 */
package blockeditor

import android.app.Application
import app.editor.CpeId
import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import app.link.CampaignDocument
import com.melvevex.newton.editor.ButtonId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.toComponentState

/** Editing an image block: a replaced image, its alignment and width reach the block when applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageToolbarPresenterTest {

    @Test
    fun aReplacedImageAlignedAndResizedReachesTheBlockWhenApplied() {
        // The image block wraps a mutable map holding the old source and width 200, with an empty
        // template model.
        val image = ImageBlock(mutableMapOf("component" to "image", "type" to "image", "cpeid" to "img",
            "src" to "https://img.example/old.png", "width" to 200), CampaignDocument.TemplateModel(mapOf()))
        // toComponentState gives the presenter the block's current values as its starting point.
        val presenter = ImageToolbarPresenter(image.toComponentState())

        presenter.setImageUrl("https://img.example/new.png")
        // A selection button with id "alignment" and selected item "right" sets the alignment; its
        // item list is empty.
        presenter.onButtonClicked(ButtonId.SelectionButton(id = CpeId("alignment"), items = emptyList(), labelId = 0,
            selectedItemId = CpeId("right")))
        // The width stepper moves to 300, inside the valid range 10–600.
        presenter.onButtonClicked(ButtonId.StepperButton(id = CpeId("width"), labelId = 0, valueDescriptionId = 0,
            validRange = IntRange(10, 600), value = 300))

        // Until applied, the block still shows the old source.
        assertEquals("https://img.example/old.png", image.src)
        assertTrue(presenter.canApply(image))
        // A single apply writes the source, alignment and width together.
        presenter.applyComponent(image)
        assertEquals("https://img.example/new.png", image.src)
        assertEquals(HorizontalAlignment.Right, image.alignment)
        assertEquals(300, image.width)
        // After applying, the presenter and block agree, so there is nothing more to apply.
        assertFalse(presenter.canApply(image))
    }
}
