/*
 * BlockFilterFlow wraps an upstream flow of id sets and hands each collector to a
 * BlockFilterCollector, which forwards a set only when it contains the block's cpeid.
 * LayoutBlockCollector sits at the end of that chain. It ignores what the set holds, re-reads the
 * component from the editor and writes a fresh state into the produceState scope.
 */
package ui

import androidx.compose.runtime.ProduceStateScope
import com.melvevex.newton.editor.EditorViewModel
import app.layout.LayoutBorder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the updates that touch the given block and refreshes its state from the editor
internal object BlockFilterCollectors {
    class BlockFilterCollector(
        private val collector: FlowCollector<Set<String>>,
        private val cpeid: String
    ) : FlowCollector<Set<String>> {
        override suspend fun emit(value: Set<String>) {
            if (value.contains(cpeid)) collector.emit(value)
        }
    }

    class BlockFilterFlow(
        private val upstream: Flow<Set<String>>,
        private val cpeid: String
    ) : Flow<Set<String>> {
        override suspend fun collect(collector: FlowCollector<Set<String>>) {
            upstream.collect(BlockFilterCollector(collector, cpeid))
        }
    }

    class LayoutBlockCollector(
        private val editor: EditorViewModel,
        private val cpeid: String,
        private val state: ProduceStateScope<LayoutBorderComponentState>
    ) : FlowCollector<Set<String>> {
        override suspend fun emit(value: Set<String>) {
            // If the id no longer resolves to a LayoutBorder, whether it is missing or of another
            // type, the update is dropped and the previous state stays.
            val layout = editor.getComponent(cpeid) as? LayoutBorder ?: return
            state.value = layout.toLayoutBorderComponentState()
        }
    }
}
