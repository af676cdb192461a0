/*
 * Turns a Color2 callback into a write of its value into the given selected-color state through
 * updateSelectedColorValue.
 */
package app.gradient

import androidx.compose.runtime.MutableState
import app.link.Color2

internal class SliderValueListener(
    private val state: MutableState<Color2>
) : (Color2) -> Unit {

    override fun invoke(color: Color2) {
        onValueChanged(color.value)
    }

    private fun onValueChanged(value: Int) {
        updateSelectedColorValue(
            selectedColorState = state,
            newSelectedColorValue = value
        )
    }
}
