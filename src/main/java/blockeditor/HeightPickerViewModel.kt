/*
 * Shows a single height stepper for a spacer block. The stepper is built from the current state
 * and sent on creation and again after every click, and the chosen height is stored in
 * currentState. The base editor uses that state to apply changes to a SpacerComponent and to check
 * whether it differs.
 */
package blockeditor

import app.design.DrawableIds
import app.editor.CpeId
import app.layout.ConfigReader
import app.layout.SpacerComponent
import com.melvevex.newton.editor.ButtonId
import resources2.AppIds
import ui.SpacerComponentState
import ui.applyState
import ui.isStateChanged

class HeightPickerViewModel(initialState: SpacerComponentState) : BaseBlockEditor<SpacerComponentState>(initialState) {
    init {
        sendButtons(createItems())
    }

    override fun applyComponent(component: ConfigReader) =
        (component as SpacerComponent).applyState(currentState)

    /**
     * The stepper is limited to 10 through 100 and always shows currentState.height, so sending it
     * again shows the latest value.
     */
    private fun createItems() = listOf(
        ButtonId.StepperButton(
            id = CpeId("height"),
            null,
            drawableId = DrawableIds.heightIcon,
            labelId =  AppIds.heightLabel,
            valueDescriptionId = AppIds.heightTooltip,
            validRange = IntRange(10, 100),
            value = currentState.height
        )
    )

    override fun onButtonClicked(button: ButtonId) {
        if (button.id == CpeId("height")) {
            val stepperItem = button as ButtonId.StepperButton
            currentState = currentState.copy(height = stepperItem.value)
        }
        sendButtons(createItems())
    }

    override fun canApply(component: ConfigReader) =
        (component as SpacerComponent).isStateChanged(currentState)

    override fun onDataChanged(data: Any?) {
        TODO("Not yet implemented")
    }
}
