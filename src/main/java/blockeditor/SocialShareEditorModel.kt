/*
 * Edits a social share block by keeping a SocialShareComponentState as currentState and showing it
 * as four toolbar controls: icon editing, background color, corner radius and alignment.
 * buildSections derives those controls from the current state. Each button click or setColor call
 * writes currentState first and then sends the rebuilt list, so the toolbar shows the new values.
 * Icon editing and color picking are handed off as effects and change no state here.
 */
package blockeditor

import app.gradient.EditableColor
import com.melvevex.newton.editor.ButtonId
import com.melvevex.newton.editor.ButtonId.FillColorButton
import com.melvevex.newton.editor.ButtonId.LauncherButton
import com.melvevex.newton.editor.ButtonId.SelectionButton
import com.melvevex.newton.editor.ButtonId.StepperButton
import app.design.DrawableIds
import app.editor.CpeId as ControlKey
import app.layout.ConfigReader
import app.layout.HorizontalAlignment
import app.layout.SocialShareComponent
import resources2.AppIds
import app.sytaren.EditableSocialItem
import app.link.Color2
import ui.SocialShareComponentState
import ui.applyState
import ui.isStateChanged

class SocialShareEditorModel(initialState: SocialShareComponentState) :
    BaseBlockEditor<SocialShareComponentState>(initialState) {

    /**
     * Buttons are sent once at construction, so the toolbar shows current values before any click.
     */
    init {
        sendButtons(buildSections())
    }

    /**
     * Every control's value comes from currentState. An absent background color shows as Color2(),
     * and any alignment other than Center or Right selects "left". These ids must match the ones
     * handled in onButtonClicked.
     */
    private fun buildSections(): List<ButtonId> {
        return listOf(
            LauncherButton(
                id = ControlKey("edit"),
                icon = DrawableIds.edit,
                labelId = AppIds.edit,
            ),
            FillColorButton(
                id = ControlKey("bg_color"),
                labelId = AppIds.backgroundColor,
                label = "",
                color = currentState.iconStyles.backgroundColor ?: Color2(),
                selected = false,
                focusable = true
            ),
            StepperButton(
                ControlKey("radius"),
                null,
                DrawableIds.cornerRadius,
                AppIds.cornerRadius,
                valueDescriptionId = AppIds.radiusUnit,
                validRange = IntRange(0, 100),
                step = 1,
                value = currentState.iconStyles.cornerRadius
            ),
            SelectionButton(
                id = ControlKey("alignment"),
                items = listOf(
                    SelectionButton.SelectionChoice.IconResSelection(
                        id = ControlKey("left"),
                        iconId = DrawableIds.alignLeft,
                        descriptionId = AppIds.alignLeft,
                    ),
                    SelectionButton.SelectionChoice.IconResSelection(
                        id = ControlKey("center"),
                        iconId = DrawableIds.alignCenter,
                        descriptionId = AppIds.alignCenter,
                    ),
                    SelectionButton.SelectionChoice.IconResSelection(
                        id = ControlKey("right"),
                        iconId = DrawableIds.alignRight,
                        descriptionId = AppIds.alignRight,
                    )
                ),
                labelId = AppIds.alignment,
                selectedItemId = when (currentState.alignment) {
                    HorizontalAlignment.Center -> ControlKey("center")
                    HorizontalAlignment.Right -> ControlKey("right")
                    else -> ControlKey("left")
                }
            )
        )
    }

    /**
     * Assumes the component is a SocialShareComponent; any other type makes the cast throw.
     */
    override fun applyComponent(component: ConfigReader) {
        (component as SocialShareComponent).applyState(currentState)
    }

    /**
     * Each branch casts the button to the type buildSections gives that id, so ids and button
     * types must stay paired.
     */
    override fun onButtonClicked(button: ButtonId) {
        when (button.id) {
            ControlKey("edit") -> {
                // Wraps each icon and copies the result into an ArrayList for the editor action;
                // currentState is left unchanged.
                val items = currentState.icons.map { EditableSocialItem(it) }
                val action = EditorToolbar.EditorAction.SocialShareEditorAction(items = ArrayList(items))
                sendEffect(action)
            }

            // The stepper value is taken as is; buildSections limited it to 0..100 with step 1.
            ControlKey("radius") -> {
                currentState = currentState.copy(
                    iconStyles = currentState.iconStyles.copy(
                        cornerRadius = (button as StepperButton).value
                    )
                )
            }

            // Only opens the picker with the current color; the chosen color is written by
            // setColor.
            ControlKey("bg_color") -> sendEffect(
                EditorToolbar.EditorAction.ColorPickerAction(
                    EditableColor(
                        color = (button as FillColorButton).color,
                        which = EditableColor.ColorTarget.Background
                    )
                )
            )

            // Maps the chosen id back to an alignment; an unrecognised id falls back to Left,
            // mirroring buildSections.
            ControlKey("alignment") -> {
                currentState = currentState.copy(
                    alignment = when ((button as SelectionButton).selectedItemId) {
                        ControlKey("center") -> HorizontalAlignment.Center
                        ControlKey("right") -> HorizontalAlignment.Right
                        else -> HorizontalAlignment.Left
                    }
                )
            }
        }
        // Runs after every branch, including branches that change no state and ids that match
        // none.
        val buttons = buildSections()
        sendButtons(buttons)
    }

    override fun setColor(color: EditableColor) {
        // The default color is stored as "no background color".
        currentState = currentState.copy(
            iconStyles = currentState.iconStyles.copy(
                backgroundColor = if (color.color == Color2.defaultColor) null else color.color
            )
        )
        // Resends the controls so the background button shows the new color.
        val buttons = buildSections()
        sendButtons(buttons)
    }


    override fun canApply(component: ConfigReader): Boolean {
        // Applying is allowed only when the component's stored state differs from currentState, as
        // isStateChanged reports.
        return (component as SocialShareComponent).isStateChanged(currentState)
    }

    override fun onDataChanged(data: Any?) {
    }

    /**
     * Does not resend buttons, because no control built by buildSections reads the icon list.
     */
    fun setIcons(icons: List<SocialShareComponent.Icon>) {
        currentState = currentState.copy(icons = icons)
    }
}
