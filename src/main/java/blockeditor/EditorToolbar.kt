/*
 * Defines the contract a block toolbar offers its host. The host reads a StateFlow of buttons to
 * show and a SharedFlow of EditorAction requests, gets and sets inline padding and margin, and
 * checks or writes a ConfigReader component. Clicks come in through onButtonClicked. setColor and
 * onDataChanged have empty default bodies, so an implementation overrides them only when it takes
 * colors or returned data.
 */
package blockeditor

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.gradient.EditableColor
import app.layout.ConfigReader
import app.linkeditor.EditableLink
import app.sytaren.EditableSocialItem
import app.video2.VideoInfo
import com.melvevex.newton.editor.ButtonId

interface EditorToolbar {
    fun getOverlayOptions(): StateFlow<List<ButtonId>>

    fun getTextStyle(): SharedFlow<EditorAction>

    fun isInlineEnabled(): Boolean

    fun getInlinePadding(): InlinePadding

    fun getInlineMargin(): InlineMargin

    fun setInlinePadding(padding : InlinePadding)

    fun setInlineMargin(margin : InlineMargin)

    fun applyComponent(component: ConfigReader)

    fun canApply(component: ConfigReader) : Boolean

    fun onButtonClicked(button: ButtonId)

    fun setColor(color: EditableColor) {}

    fun onDataChanged(data: Any?) {

    }

    /**
     * Carries vertical and horizontal values alongside the four individual sides, and applyToAll
     * defaults to false.
     */
    data class InlinePadding(
        val vertical: Int,
        val horizontal: Int,
        val top: Int,
        val left: Int,
        val right: Int,
        val bottom: Int,
        val applyToAll : Boolean = false
    ) {
        companion object {
            /**
             * All six sides are zero and applyToAll is false.
             */
            val DEFAULT = InlinePadding(0, 0, 0, 0, 0, 0)
        }
    }

    data class InlineMargin(
        val top : Int,
        val bottom : Int,
        val left: Int,
        val right: Int,
        val applyToAll : Boolean = false
    )

    /**
     * Sealed, so a when over these actions can cover every case without an else branch.
     */
    sealed interface EditorAction {
        data object ImagePickerAction : EditorAction

        data class ImageEditorAction(
            val url : String
        ) : EditorAction

        data class LinkEditorAction(
            val editableLink: EditableLink
        ) : EditorAction

        data class SocialFollowEditorAction(
            val iconShape : String,
            val iconColor : String,
            val socialItems : List<EditableSocialItem>,
        ) : EditorAction

        data class SocialShareEditorAction(
            val items : ArrayList<EditableSocialItem>
        ) : EditorAction

        data object ShowPaddingBottomSheetAction : EditorAction

        data object ShowMarginBottomSheetAction : EditorAction

        data class VideoEditorAction(
            val video : VideoInfo?
        ) : EditorAction

        data class ColorPickerAction(
            val color: EditableColor
        ) : EditorAction

    }
}
