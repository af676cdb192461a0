/*
 * Feeds a video editor presenter a picked Vimeo video and a new width. It checks that applying
 * copies the thumbnail as the block's source, the video address as its link, a video link type,
 * the width and the thumbnail list, and that nothing is then left to apply.
 */
package blockeditor

import android.app.Application
import app.editor.CpeId
import app.layout.ImageBlock
import app.link.CampaignDocument
import app.link.LinkType
import app.video2.VideoInfo
import app.video2.VideoThumbnail
import com.melvevex.newton.editor.ButtonId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.toComponentState

/** Editing a video block: a picked video and a width change reach the block when applied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoEditorPresenterTest {

    @Test
    fun aPickedVideoAndWidthReachTheBlockWhenApplied() {
        val video = ImageBlock(mutableMapOf("component" to "image", "type" to "video", "cpeid" to "v",
            "src" to "https://thumbs.example/old.png", "width" to 300), CampaignDocument.TemplateModel(mapOf()))
        // The presenter works on a component state made from the block, so the block keeps width
        // 300 until applyComponent.
        val presenter = VideoEditorPresenter(video.toComponentState())

        // The video's imageUrl is expected to become the block's src and its uri the link; its
        // single 640×360 thumbnail is expected in the block's collection.
        presenter.loadVideo(VideoInfo(imageUrl = "https://thumbs.example/new.png", uri = "https://vimeo.com/42",
            webImages = listOf("https://thumbs.example/new.png"),
            thumbnails = listOf(VideoThumbnail("https://thumbs.example/new.png", width = 640, height = 360))))
        presenter.onButtonClicked(ButtonId.StepperButton(id = CpeId("width"), labelId = 0, valueDescriptionId = 0,
            validRange = IntRange(10, 600), value = 320))

        assertEquals(300, video.width)
        assertTrue(presenter.canApply(video))
        presenter.applyComponent(video)
        assertEquals("https://thumbs.example/new.png", video.src)
        assertEquals("https://vimeo.com/42", video.link.uri)
        // The link type is read through a fresh component state of the applied block.
        assertEquals(LinkType.VIDEO, video.toComponentState().link.type)
        assertEquals(320, video.width)
        assertEquals(640, video.collection!!.thumbnails.single().width)
        assertFalse(presenter.canApply(video))
    }
}
