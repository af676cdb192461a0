/*
 * Passes each editor state's toolbarButtons list on to the wrapped collector, one list per state
 * received.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector

class ListSourceCollector(private val collector: FlowCollector<List<ButtonId>>) : FlowCollector<EditorViewModel.EditorState> {
    override suspend fun emit(value: EditorViewModel.EditorState) {
        collector.emit(value.toolbarButtons)
    }
}
