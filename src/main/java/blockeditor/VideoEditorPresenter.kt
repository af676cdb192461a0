/*
 * Drives the toolbar for a video shown in an image block, mapping ImageComponentState to buttons
 * and clicks back to state. The edit video button hands the current source, link and collection to
 * a video editor through an effect, and loadVideo takes a VideoInfo and stores it as the block's
 * src, a VIDEO link and a collection. Width and alignment clicks update currentState, and each
 * click ends by resending the rebuilt buttons. applyComponent and canApply both treat the
 * component as an ImageBlock.
 */
package blockeditor

import app.design.DrawableIds
import app.editor.CpeId
import app.layout.ConfigReader
import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import app.linkeditor.EditableLink
import app.link.Link
import app.link.LinkType
import app.video2.VideoInfo
import app.video2.toExternalThumbnail
import app.video2.toVideoThumbnail
import com.melvevex.newton.editor.ButtonId
import resources2.AppIds
import ui.ImageComponentState
import ui.applyComponentState
import ui.isStateChanged

class VideoEditorPresenter(
    initialState: ImageComponentState
) : BaseBlockEditor<ImageComponentState>(
    initialState
) {

    /**
     * Sends the starting buttons as soon as the presenter is created.
     */
    init {
        sendButtons(buildItems())
    }

    /**
     * Builds three buttons from currentState: an edit launcher, a width stepper and an alignment
     * selection.
     */
    private fun buildItems() = buildList {
        add(
            ButtonId.LauncherButton(
                id = CpeId("edit_video"),
                labelId = AppIds.editVideo,
                drawableId = DrawableIds.editVideo,
            )
        )
        // Width steps by 10 within 10 to 600, e.g. 100 goes to 110 or 90.
        add(
            ButtonId.StepperButton(
                id = CpeId("width"),
                labelId = AppIds.width,
                drawableId = DrawableIds.width,
                step = 10,
                value = currentState.width,
                valueDescriptionId = AppIds.videoWidthDescription,
                validRange = IntRange(10, 600)
            )
        )
        // The selected choice follows the alignment; Left and any other value select left.
        add(
            ButtonId.SelectionButton(
                id = CpeId("alignment"),
                labelId = AppIds.alignment,
                items = listOf(
                    ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                        id = CpeId("left"),
                        iconId = DrawableIds.alignLeft,
                        descriptionId = AppIds.alignLeft,
                    ),
                    ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                        id = CpeId("center"),
                        iconId = DrawableIds.alignCenter,
                        descriptionId = AppIds.alignCenter,
                    ),
                    ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                        id = CpeId("right"),
                        iconId = DrawableIds.alignRight,
                        descriptionId = AppIds.alignRight,
                    )
                ),
                selectedItemId = when (currentState.alignment) {
                    HorizontalAlignment.Center -> CpeId("center")
                    HorizontalAlignment.Right -> CpeId("right")
                    else -> CpeId("left")
                }
            )
        )
    }

    override fun applyComponent(component: ConfigReader) {
        (component as ImageBlock).applyComponentState(currentState)
    }

    /**
     * Casts the button to the type its id was built with; an unmatched id changes nothing, and the
     * buttons are resent after every click.
     */
    override fun onButtonClicked(button: ButtonId) {
        when (button.id) {
            CpeId("edit_video") -> {
                val link = currentState.link.uri
                val imageUrl = currentState.src
                // A missing collection gives empty thumbnail and image lists, so VideoInfo can
                // still be built; thumbnails are converted with toVideoThumbnail.
                val thumbnails = currentState.collection?.thumbnails?.map { it.toVideoThumbnail() } ?: emptyList()
                val images = currentState.collection?.images ?: emptyList()
                val videoInfo = VideoInfo(
                    imageUrl = imageUrl,
                    uri = link,
                    webImages = images,
                    thumbnails = thumbnails
                )
                // No state changes here; the video editor is only handed the data.
                sendEffect(EditorToolbar.EditorAction.VideoEditorAction(videoInfo))
            }

            CpeId("width") -> {
                // The stepper value goes through toInt before it is stored as the width.
                currentState = currentState.copy(width = (button as ButtonId.StepperButton).value.toInt())
            }

            CpeId("alignment") -> {
                // Any id other than center or right maps to Left.
                val alignment = when ((button as ButtonId.SelectionButton).selectedItemId) {
                    CpeId("center") -> HorizontalAlignment.Center
                    CpeId("right") -> HorizontalAlignment.Right
                    else -> HorizontalAlignment.Left
                }
                currentState = 
                    currentState.copy(
                        alignment = alignment
                    )
                
            }

            CpeId("replace_image") -> {
                sendEffect(EditorToolbar.EditorAction.ImagePickerAction)
            }

            CpeId("link") -> {
                sendEffect(
                    EditorToolbar.EditorAction.LinkEditorAction(
                        EditableLink(
                            currentState.link,
                            validLinkTypes = EditableLink.DEFAULT_LINK_TYPES
                        )
                    )
                )
            }

            CpeId("image_editor") -> {
                sendEffect(EditorToolbar.EditorAction.ImageEditorAction(currentState.src))
            }
        }
        sendButtons(buildItems())
    }

    /**
     * Requires an ImageBlock, as applyComponent does.
     */
    override fun canApply(component: ConfigReader): Boolean {
        return (component as ImageBlock).isStateChanged(currentState)
    }

    /**
     * Stores a received EditableLink as the block's link, converted with toLink, then resends the
     * buttons.
     */
    override fun onDataChanged(data: Any?) {
        when (data) {
            data as EditableLink -> {
                currentState = currentState.copy(link = data.toLink())
            }
        }
        sendButtons(buildItems())
    }

    /**
     * Reverses the edit_video mapping: imageUrl becomes src, uri becomes a VIDEO link (a null uri
     * becomes an empty string), and webImages plus thumbnails converted with toExternalThumbnail
     * form a collection named "Video".
     */
    fun loadVideo(video: VideoInfo) {
        val imageUrl = video.imageUrl
        val link = Link(uri = video.uri ?: "", type = LinkType.VIDEO)
        val webImages = video.webImages
        val thumbnails = video.thumbnails.map { it.toExternalThumbnail() }
        val videoData = ImageBlock.Collection("Video", webImages, thumbnails)
        currentState = 
            currentState.copy(
                src = imageUrl,
                link = link,
                collection = videoData
            )
        
    }

}
