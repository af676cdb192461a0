/*
 * Forwards each upstream editor state's hasUnsavedChanges flag downstream; a value that is not an
 * EditorState throws on the cast.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector

class MappedBooleanCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit((value as EditorViewModel.EditorState).hasUnsavedChanges)
    }
}
