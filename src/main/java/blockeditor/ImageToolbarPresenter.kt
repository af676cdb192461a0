/*
 * Drives an image block's toolbar by turning the current ImageComponentState into a list of
 * buttons and reacting to presses. Alignment and width presses rewrite the state with copy.
 * Replace, link, image editor, padding and margin presses only pass an EditorAction to sendEffect.
 * At construction, after each press and after each onDataChanged call, the list is rebuilt from
 * the state and passed to sendButtons. applyComponent and canApply cast the component to
 * ImageBlock, then write that state to it or compare it.
 */
package blockeditor

import app.design.DrawableIds
import app.editor.CpeId
import app.layout.ConfigReader
import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import app.linkeditor.EditableLink

import com.melvevex.newton.editor.ButtonId
import resources2.AppIds
import resources2.DimenIds
import ui.ImageComponentState
import ui.applyComponentState
import ui.isStateChanged

class ImageToolbarPresenter(
    initialState : ImageComponentState
) : BaseBlockEditor<ImageComponentState>(initialState) {

    /**
     * Has no backing field, so reads and writes go straight to the base class's currentState and
     * each copy below replaces it.
     */
    private var state: ImageComponentState
        get() = currentState
        set(value) { currentState = value }

    // Floating images cannot be centered, so the center choice is left out for them.
    private fun filterAlignmentButtons(component: String) : List<ButtonId.SelectionButton.SelectionChoice.IconResSelection> {

        // For component "imageFloatLeft" this yields left and right only; for any component other
        // than the two float ones, all three choices stay.
        val allChoices = listOf(
            ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                id = CpeId("left"),
                iconId = DrawableIds.alignLeft,
                descriptionId = AppIds.editorAlignLeft,
            ),
            ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                id = CpeId("center"),
                iconId = DrawableIds.alignCenter,
                descriptionId = AppIds.editorAlignCenter,
            ),
            ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                id = CpeId("right"),
                iconId = DrawableIds.alignRight,
                descriptionId = AppIds.editorAlignRight,
            ),
        ).filterNot { choice ->
            choice.id == CpeId("center") &&
                    ( component == "imageFloatLeft" || component == "imageFloatRight")
        }


        return allChoices

    }

    /**
     * The order is fixed: replace image, link, image editor, alignment, width, then padding and
     * margin last. With canReplaceImage true and canAddLink false that gives six buttons; with
     * both false only alignment, padding and margin remain.
     */
    private fun buildButtons(component: String) : List<ButtonId> {

        return buildList {

            val spacingButtons = listOf(
                ButtonId.LauncherButton(
                    id = CpeId("abc_padding"),
                    drawableId = DimenIds.padding,
                    labelId = AppIds.editorPadding,
                ),
                ButtonId.LauncherButton(
                    id = CpeId("abc_margin"),
                    drawableId = DimenIds.margin,
                    labelId = AppIds.editorMargin,
                ),
            )

            if(state.canReplaceImage) {
                add(
                    ButtonId.LauncherButton(
                        id = CpeId("replace_image"),
                        drawableId = DrawableIds.replace,
                        labelId = AppIds.replaceImage,
                    ),
                )
            }

            // The toggle shows as pressed whenever the stored link reports hasLink().
            if(state.canAddLink) {
                add(
                    ButtonId.ToggleButton(
                        id = CpeId("link"),
                        drawableId = DrawableIds.link,
                        labelId = AppIds.editorLink,
                        pressed = state.link.hasLink()
                    ),
                )
            }

            if(state.canReplaceImage) {
                add(
                    ButtonId.LauncherButton(
                        id = CpeId("image_editor"),
                        drawableId = DrawableIds.imageEditor,
                        labelId = AppIds.editImage,
                    ),
                )
            }

            // The selection maps Center and Right to their ids and every other alignment to left,
            // the inverse of the mapping in onButtonClicked.
            add(ButtonId.SelectionButton(
                id = CpeId("alignment"),
                items = filterAlignmentButtons(component),
                labelId = AppIds.editorAlignment,
                selectedItemId = when(state.alignment) {
                    HorizontalAlignment.Center -> CpeId("center")
                    HorizontalAlignment.Right -> CpeId("right")
                    else -> CpeId("left")
                }
            ))

            // Width steps by 10 within 10..600 and starts from the stored width.
            if(state.canReplaceImage) {
                add(
                    ButtonId.StepperButton(
                        id = CpeId("width"),
                        drawableId = DrawableIds.width,
                        labelId = AppIds.editorWidth,
                        valueDescriptionId = AppIds.widthValue,
                        validRange = IntRange(10,600),
                        step = 10,
                        value = state.width,
                    ),
                )
            }

            // Spacing buttons are added regardless of any capability flag.
            addAll(spacingButtons)

        }
    }

    /**
     * Sends the first list at construction, built from the initial state.
     */
    init {
        sendButtons(buildButtons(state.component))
    }

    /**
     * The component must be an ImageBlock, otherwise the cast throws ClassCastException.
     */
    override fun applyComponent(component: ConfigReader) {
        (component as ImageBlock).applyComponentState(state)
    }

    /**
     * Ids not matched below change nothing but still cause a rebuild.
     */
    override fun onButtonClicked(button: ButtonId) {
        when(button.id) {
            CpeId("alignment") -> {
                val alignment = (button as ButtonId.SelectionButton).selectedItemId

                // An unknown selected id falls back to Left.
                val hAlign = when(alignment) {
                    CpeId("center") -> HorizontalAlignment.Center
                    CpeId("right") -> HorizontalAlignment.Right
                    else -> HorizontalAlignment.Left
                }

                state = state.copy(
                    alignment = hAlign
                )
            }
            CpeId("width") -> {
                state = state.copy(
                    width = (button as ButtonId.StepperButton).value
                )
            }
            CpeId("replace_image") -> {
                sendEffect(
                    EditorToolbar.EditorAction.ImagePickerAction
                )
            }

            // onDataChanged is the method here that takes an EditableLink and stores its toLink()
            // result in the state.
            CpeId("link") -> {
                val link = EditableLink(
                    state.link,
                    validLinkTypes = EditableLink.DEFAULT_LINK_TYPES
                )

                sendEffect(
                    EditorToolbar.EditorAction.LinkEditorAction(editableLink = link)
                )
            }

            CpeId("image_editor") -> {
                sendEffect(
                    EditorToolbar.EditorAction.ImageEditorAction(url = state.src)
                )
            }

            CpeId("abc_padding") -> {
                sendEffect(
                    EditorToolbar.EditorAction.ShowPaddingBottomSheetAction
                )
            }

            CpeId("abc_margin") -> {
                sendEffect(
                    EditorToolbar.EditorAction.ShowMarginBottomSheetAction
                )
            }
        }

        // Rebuilding after the state change keeps the selected alignment, the width value and the
        // link toggle in step with it.
        sendButtons(buildButtons(state.component))
    }

    override fun canApply(component: ConfigReader): Boolean {
        // Has the same ImageBlock cast precondition as applyComponent; the comparison itself is
        // done by isStateChanged.
        return (component as ImageBlock).isStateChanged(state)
    }

    override fun onDataChanged(data: Any?) {

        // Any data that is not an EditableLink, null included, makes this cast throw, so callers
        // must pass only links.
        val editableLink = data as EditableLink

        if (data == editableLink) {
            state = state.copy(
                link = editableLink.toLink()
            )
        }

        sendButtons(buildButtons(state.component))

    }

    /**
     * Changes only src and sends no new buttons; the next image editor press reads this url.
     */
    fun setImageUrl(url: String) {
        state = state.copy(
            src = url
        )
    }

}
