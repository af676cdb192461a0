/*
 * Renders a spacer block inside the editor from the state of a HeightPickerViewModel kept per
 * component id, always drawn with its border shown.
 */
package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.SpacerComponent
import ui.SpacerBlockContent

@Composable
fun SpacerEditor(component: SpacerComponent) {
    val model = viewModel(HeightPickerViewModel::class.java, key = component.id)
    val spacerState by model.stateFlow.collectAsState()

    SpacerBlockContent(spacerState, showBorder = true)
}
