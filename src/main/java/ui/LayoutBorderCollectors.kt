/*
 * SelectedBlockFlow turns the editor's state flow into a flow of the selected component id. It
 * wraps each collector in a SelectedBlockCollector, which emits only selectedComponentId for every
 * state. CpeidStateSetter is the terminal collector: it writes every id it receives, including
 * null, into a produceState scope, so the composable's value follows the selection.
 */
package ui

import androidx.compose.runtime.ProduceStateScope
import com.melvevex.newton.editor.EditorViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps editor state to the selected component id and stores it in the produced state
internal object LayoutBorderCollectors {
    class SelectedBlockCollector(
        private val collector: FlowCollector<String?>
    ) : FlowCollector<EditorViewModel.EditorState> {
        override suspend fun emit(value: EditorViewModel.EditorState) {
            collector.emit(value.selectedComponentId)
        }
    }

    class SelectedBlockFlow(
        private val upstream: Flow<EditorViewModel.EditorState>
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            upstream.collect(SelectedBlockCollector(collector))
        }
    }

    class CpeidStateSetter(
        private val state: ProduceStateScope<String?>
    ) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            state.value = value
        }
    }
}
