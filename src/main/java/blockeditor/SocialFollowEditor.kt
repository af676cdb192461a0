/*
 * Drives the Social Follow block editor. On creation and after every toolbar click it rebuilds
 * four overlay controls: an edit launcher, an icon width choice, a spacing stepper and an
 * alignment choice, each with its selection read from the current SocialFollowComponentState.
 * Clicks on the width, spacing and alignment controls write a copy of the state with the chosen
 * value. The edit launcher emits an action carrying the icon shape, color and items, and setIcons
 * writes icon style and list into the state. canApply and applyComponent compare the state with a
 * SocialFollowBlock and apply it to that block.
 */
package blockeditor

import com.melvevex.newton.editor.ButtonId
import com.melvevex.newton.editor.ButtonId.LauncherButton
import com.melvevex.newton.editor.ButtonId.SelectionButton
import com.melvevex.newton.editor.ButtonId.SelectionButton.SelectionChoice.IconResSelection
import com.melvevex.newton.editor.ButtonId.StepperButton
import com.melvevex.newton.editor.ConfigBase
import app.design.DrawableIds
import app.editor.CpeId
import app.layout.ConfigReader
import app.layout.HorizontalAlignment
import app.layout.SocialFollowBlock
import app.sytaren.EditableSocialItem
import resources2.AppIds
import resources2.DimenIds
import ui.SocialFollowComponentState
import ui.applyState
import ui.isStateChanged

/**
 * SocialFollowEditor.kt
 *
 * Editor model for the Social Follow block.
 * Manages state, launcher effect, and overlay buttons (edit, width, spacing, alignment).
 */
class SocialFollowEditor(
    initialState: SocialFollowComponentState,
    private val iconWidths: ConfigBase.Config.SocialNetworks.IconWidths
) : BaseBlockEditor<SocialFollowComponentState>(initialState) {

    /**
     * Runs after the base class has set currentState and after iconWidths is assigned, both of
     * which buildSettingsList reads.
     */
    init {
        sendButtons(buildSettingsList())
    }

    private fun buildSettingsList(): List<ButtonId> {
        val launcher = LauncherButton(
            id = CpeId("edit"),
            icon = DrawableIds.edit,
            labelId = AppIds.cd_edit,
        )

        val widthSelection = SelectionButton(
            id = CpeId("width"),
            items = listOf(
                IconResSelection(CpeId("small"), DimenIds.size_small, AppIds.cd_small),
                IconResSelection(CpeId("medium"), DimenIds.size_medium, AppIds.cd_medium),
                IconResSelection(CpeId("large"), DimenIds.size_large, AppIds.cd_large),
            ),
            icon = DrawableIds.width,
            labelId = AppIds.cd_width,
            selectedItemId = when ((currentState as SocialFollowComponentState).width) {
                // A width equal to iconWidths.large selects large and one equal to small selects
                // small; any other width shows medium. If large and small were equal, large would
                // win because it is checked first.
                iconWidths.large -> CpeId("large")
                iconWidths.small -> CpeId("small")
                else -> CpeId("medium")
            }
        )

        // Limited to levels 1 through 5 in steps of 1; the shown value is the state's spacerLevel
        // as stored.
        val spacingStepper = StepperButton(
            id = CpeId("spacer_level"),
            icon = DrawableIds.spacing,
            labelId = AppIds.cd_spacing,
            valueDescriptionId = AppIds.spacing_value,
            validRange = 1..5,
            step = 1,
            value = (currentState as SocialFollowComponentState).spacerLevel,
        )

        val alignmentSelection = SelectionButton(
            id = CpeId("alignment"),
            items = listOf(
                IconResSelection(CpeId("left"), DrawableIds.alignLeft, AppIds.cd_align_left),
                IconResSelection(CpeId("center"), DrawableIds.alignCenter, AppIds.cd_align_center),
                IconResSelection(CpeId("right"), DrawableIds.alignRight, AppIds.cd_align_right),
            ),
            labelId = AppIds.cd_alignment,
            selectedItemId = when ((currentState as SocialFollowComponentState).alignment) {
                // Any alignment other than these three falls back to showing left.
                HorizontalAlignment.Left -> CpeId("left")
                HorizontalAlignment.Center -> CpeId("center")
                HorizontalAlignment.Right -> CpeId("right")
                else -> CpeId("left")
            }
        )

        return listOf(launcher, widthSelection, spacingStepper, alignmentSelection)
    }

    /**
     * Casts to SocialFollowBlock, so passing any other ConfigReader throws ClassCastException.
     */
    override fun applyComponent(component: ConfigReader) {
        (component as SocialFollowBlock).applyState(currentState)
    }

    override fun onButtonClicked(button: ButtonId) {
        // Dispatches on the control id; an unrecognised id changes nothing but still reaches the
        // button rebuild at the end.
        when (button.id) {
            CpeId("edit") -> {
                val followState = currentState as SocialFollowComponentState
                val iconStyle = followState.iconStyle
                val icons = followState.icons
                val editableItems = icons.map { EditableSocialItem(it) }
                // Emits the current shape, color and icons, each icon wrapped in
                // EditableSocialItem; the state is left unchanged here.
                sendEffect(EditorToolbar.EditorAction.SocialFollowEditorAction(
                    iconShape = iconStyle.shape,
                    iconColor = iconStyle.color,
                    socialItems = editableItems,
                ))
            }
            CpeId("width") -> {
                val selected = button as SelectionButton

                // Mirrors the preselection mapping: for example, selecting small stores
                // iconWidths.small, and any id other than large or small stores medium.
                val newWidth = when (selected.selectedItemId) {
                    CpeId("large") -> iconWidths.large
                    CpeId("small") -> iconWidths.small
                    else -> iconWidths.medium
                }
                val previousState = currentState as SocialFollowComponentState
                currentState = previousState.copy(width = newWidth)
            }
            CpeId("spacer_level") -> {
                val stepper = button as StepperButton
                val previousState = currentState as SocialFollowComponentState
                currentState = previousState.copy(spacerLevel = stepper.value)
            }
            CpeId("alignment") -> {
                val selected = button as SelectionButton
                val newAlignment = when (selected.selectedItemId) {
                    CpeId("left") -> HorizontalAlignment.Left
                    CpeId("center") -> HorizontalAlignment.Center
                    CpeId("right") -> HorizontalAlignment.Right
                    else -> HorizontalAlignment.Left
                }
                val previousState = currentState as SocialFollowComponentState
                currentState = previousState.copy(alignment = newAlignment)
            }
        }
        // Rebuilt from currentState, which is already updated synchronously, so the toolbar shows
        // the new selection even before the state flow emission lands.
        sendButtons(buildSettingsList())
    }
    /**
     * Reports whether the block differs from the edited state, again assuming a SocialFollowBlock.
     */
    override fun canApply(component: ConfigReader): Boolean =
        (component as SocialFollowBlock).isStateChanged(currentState)

    /**
     * Replaces style and icon list in a single copy, so observers get one state change rather than
     * two; the toolbar buttons are not rebuilt here.
     */
    fun setIcons(iconStyle: SocialFollowBlock.IconStyle, icons: List<SocialFollowBlock.Icon2>) {
        val previousState = currentState as SocialFollowComponentState

        currentState = previousState.copy(iconStyle = iconStyle, icons = icons)

    }
}
