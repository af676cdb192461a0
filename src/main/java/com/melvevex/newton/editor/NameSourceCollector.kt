/*
 * Passes each editor state's selectedComponentDescription on to the wrapped collector, including
 * null values, one per state.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector

class NameSourceCollector(private val collector: FlowCollector<String?>) : FlowCollector<EditorViewModel.EditorState> {
    override suspend fun emit(value: EditorViewModel.EditorState) {
        collector.emit(value.selectedComponentDescription)
    }
}
