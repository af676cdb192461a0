/*
 * Passes each editor state's hasUnsavedChanges flag on to the wrapped Boolean collector, one value
 * per state.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector

class CanUndoCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<EditorViewModel.EditorState> {
    override suspend fun emit(value: EditorViewModel.EditorState) {
        collector.emit(value.hasUnsavedChanges)
    }
}
