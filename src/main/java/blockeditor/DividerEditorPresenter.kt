/*
 * Drives the toolbar for editing a divider block: it turns the current DividerComponentState into
 * a list of toolbar buttons and turns each button click back into a new state. A click or a picked
 * colour updates currentState and then rebuilds and resends the whole button list, so the buttons
 * reflect the latest state. Colour editing takes two steps: a colour click sends a picker effect,
 * and the chosen colour comes back through setColor. applyComponent writes the state into a
 * Divider, and canApply checks that Divider against the state with isStateChanged.
 */
package blockeditor

import app.design.DrawableIds
import app.editor.CpeId
import app.gradient.EditableColor
import app.layout.ConfigReader
import app.layout.Divider
import app.layout.HorizontalAlignment
import com.melvevex.newton.editor.ButtonId
import resources2.AppIds
import resources2.DimenIds
import ui.DividerComponentState
import ui.applyState
import ui.isStateChanged

class DividerEditorPresenter(
    initialState: DividerComponentState
) : BaseBlockEditor<DividerComponentState>(
    initialState
) {

    /**
     * Publishes the first button set as soon as the presenter is built, so the toolbar has buttons
     * before any click.
     */
    init {
        sendButtons(buildItems())
    }

    /**
     * Builds one button per editable property, reading only currentState, in the fixed order of
     * the returned list; calling it again after a state change yields buttons that match that
     * state.
     */
    private fun buildItems(): List<ButtonId> {
        // The height stepper shows formatId, the number held inside the line format, not a
        // separate field; the stepper's values are bounded to 1 to 100.
        val heightButton = ButtonId.StepperButton(
            id = CpeId("height"),
            labelId = AppIds.height,
            drawableId = DrawableIds.height,
            valueDescriptionId = AppIds.dividerHeightDescription,
            value = currentState.formatId,
            validRange = IntRange(1, 100)
        )
        // Width moves in steps of 5 within 10 to 100, e.g. 10, 15, 20.
        val widthButton = ButtonId.StepperButton(
            id = CpeId("width"),
            labelId = AppIds.width,
            drawableId = DrawableIds.width,
            valueDescriptionId = AppIds.dividerWidthDescription,
            validRange = IntRange(10, 100),
            step = 5,
            value = currentState.width
        )
        val colorButton = ButtonId.FillColorButton(
            id = CpeId("color"),
            labelId = AppIds.color,
            label = "Fill",
            color = currentState.color,
            focusable = true
        )
        // The selected choice follows the format's subtype; Solid and any other format fall to the
        // solid choice.
        val lineType = ButtonId.SelectionButton(
            id = CpeId("line_type"),
            labelId = AppIds.lineType,
            items = listOf(
                ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                    id = CpeId("solid"),
                    descriptionId = AppIds.solid,
                    iconId = DimenIds.solidLine,
                ),
                ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                    id = CpeId("dashed"),
                    descriptionId = AppIds.dashed,
                    iconId = DimenIds.dashedLine,
                ),
                ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                    id = CpeId("dotted"),
                    descriptionId = AppIds.dotted,
                    iconId = DimenIds.dottedLine,
                )
            ),
            selectedItemId = when (currentState.format) {
                is Divider.Format.Dashed -> CpeId("dashed")
                is Divider.Format.Dotted -> CpeId("dotted")
                else -> CpeId("solid")
            },
            drawableId = DrawableIds.lineType
        )
        val topPadding = ButtonId.StepperButton(
            id = CpeId("top_padding"),
            labelId = AppIds.topPadding,
            drawableId = DrawableIds.paddingTop,
            valueDescriptionId = AppIds.topPaddingDescription,
            validRange = IntRange(0, 100),
            value = currentState.padding.vertical.top
        )
        val bottomPadding = ButtonId.StepperButton(
            id = CpeId("bottom_padding"),
            labelId = AppIds.bottomPadding,
            drawableId = DrawableIds.paddingBottom,
            valueDescriptionId = AppIds.bottomPaddingDescription,
            validRange = IntRange(0, 100),
            value = currentState.padding.vertical.bottom
        )
        // Horizontal padding is an on/off flag, so it uses a toggle rather than a stepper.
        val horizontalPadding = ButtonId.ToggleButton(
            id = CpeId("horizontal_padding"),
            labelId = AppIds.horizontalPadding,
            drawableId = DrawableIds.paddingHorizontal,
            pressed = currentState.padding.horizontal
        )
        // Both the selected choice and the button's own icon follow the alignment, so the toolbar
        // icon shows the current setting; Left and any other value map to left.
        val alignment = ButtonId.SelectionButton(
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
            },
            drawableId = when(currentState.alignment) {
                HorizontalAlignment.Center -> DrawableIds.alignCenter
                HorizontalAlignment.Right -> DrawableIds.alignRight
                else -> DrawableIds.alignLeft
            }
        )
        return listOf(heightButton, widthButton, colorButton, lineType, topPadding, bottomPadding, horizontalPadding, alignment)
    }

    /**
     * The component must be a Divider; any other ConfigReader makes the cast throw
     * ClassCastException.
     */
    override fun applyComponent(component: ConfigReader) {
        (component as Divider).applyState(currentState)
    }

    /**
     * Dispatches on the button id and casts the button to the type buildItems gave that id; an
     * unknown id changes nothing, but the buttons are still resent.
     */
    override fun onButtonClicked(button: ButtonId) {
        when (button.id) {
            CpeId("height") -> {
                // Height keeps the line type and swaps only its number, e.g. Dashed(3) with a
                // stepper value of 5 becomes Dashed(5).
                val format = when (currentState.format) {
                    is Divider.Format.Dashed -> Divider.Format.Dashed((button as ButtonId.StepperButton).value)
                    is Divider.Format.Dotted -> Divider.Format.Dotted((button as ButtonId.StepperButton).value)
                    is Divider.Format.Solid -> Divider.Format.Solid((button as ButtonId.StepperButton).value)
                }
                currentState = 
                    currentState.copy(
                        format = format
                    )
                
            }
            CpeId("width") -> {
                currentState = 
                    currentState.copy(
                        width = (button as ButtonId.StepperButton).value
                    )
                
            }
            // State is not changed here; the picker opens with the button's colour and the chosen
            // colour comes back through setColor.
            CpeId("color") -> {
                sendEffect(
                    EditorToolbar.EditorAction.ColorPickerAction(
                        EditableColor((button as ButtonId.FillColorButton).color)
                    )
                )
            }
            CpeId("line_type") -> {
                // The line type changes but the number is kept, e.g. with formatId 3 choosing
                // dotted gives Dotted(3); any id other than dashed or dotted gives Solid.
                val format = when ((button as ButtonId.SelectionButton).selectedItemId) {
                    CpeId("dashed") -> Divider.Format.Dashed(currentState.formatId)
                    CpeId("dotted") -> Divider.Format.Dotted(currentState.formatId)
                    else -> Divider.Format.Solid(currentState.formatId)
                }
                currentState = 
                    currentState.copy(
                        format = format
                    )
                
            }
            CpeId("top_padding") -> {
                // Only the top value is replaced; bottom and the horizontal flag are carried over
                // by the nested copies.
                val padding = currentState.padding.vertical.copy(top = (button as ButtonId.StepperButton).value)
                currentState = 
                    currentState.copy(
                        padding = currentState.padding.copy(vertical = padding)
                    )
                
            }
            CpeId("bottom_padding") -> {
                // Same as top padding, but only bottom changes.
                val padding = currentState.padding.vertical.copy(bottom = (button as ButtonId.StepperButton).value)
                currentState = 
                    currentState.copy(
                        padding = currentState.padding.copy(vertical = padding)
                    )
                
            }
            CpeId("horizontal_padding") -> {
                val horizontalPadding = (button as ButtonId.ToggleButton).pressed
                currentState = currentState.copy(padding = currentState.padding.copy(horizontal = horizontalPadding))
            }
            CpeId("alignment") -> {
                // Any id other than center or right maps to Left, matching the default choice in
                // buildItems.
                val alignment = when ((button as ButtonId.SelectionButton).selectedItemId) {
                    CpeId("center") -> HorizontalAlignment.Center
                    CpeId("right") -> HorizontalAlignment.Right
                    else -> HorizontalAlignment.Left
                }
                currentState = currentState.copy(alignment = alignment)
            }
        }
        // Rebuilt after every branch so the steppers, selections and toggle show the values just
        // stored.
        sendButtons(buildItems())
    }

    /**
     * Receives the colour chosen after the ColorPickerAction and resends the buttons so the fill
     * button shows it.
     */
    override fun setColor(color: EditableColor) {
        currentState = currentState.copy(color = color.color)
        sendButtons(buildItems())
    }

    /**
     * Uses the same cast as applyComponent, so it also requires a Divider; the answer comes from
     * comparing that Divider with currentState.
     */
    override fun canApply(component: ConfigReader): Boolean {
        return (component as Divider).isStateChanged(currentState)
    }

    override fun onDataChanged(data: Any?) {
        TODO("Not yet implemented")
    }

}
