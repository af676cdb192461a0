/*
 * Shows a divider block's content from the state of a DividerEditorPresenter kept per component
 * id, so each divider block gets its own presenter.
 */
package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.layout.Divider
import ui.DividerBlockContent

@Composable
fun DividerEditor(component: Divider) {
    val presenter = viewModel(DividerEditorPresenter::class.java, key = component.id)
    DividerBlockContent(state = presenter.stateFlow.collectAsState().value)
}
