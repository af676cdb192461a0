/*
 * Renders a shell component as a horizontally centred column of its panels, holding as state the
 * latest editor tag set that mentions this shell's tag. The view model's flow is filtered by tag
 * and written into produced state. Children that are not ShellPanelComponent are logged and
 * skipped.
 */
package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import com.melvevex.newton.editor.LocalEditorViewModel
import app.layout.ShellComponent
import app.layout.ShellPanelComponent
import app.util2.AppLog

@Composable
fun ShellBlock(component: ShellComponent) {
    val viewModel = LocalEditorViewModel.current

    // Keeps the latest state set that mentions this shell's tag
    val state by produceState(setOf<String>()) {
        // With no keys, the producer keeps the component captured on first composition.
        FilteredStateFlow(viewModel.uiStateFlow, component).collect(StateSetCollector(this))
    }

    component.tag
    state.toString()

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        for (panel in component.children) {
            if (panel is ShellPanelComponent) {
                key(panel.tag) {
                    ShellPanelBlock(panel)
                }
            } else {
                AppLog.error("Couldn't cast $panel as shellPanel component")
            }
        }
    }
}
