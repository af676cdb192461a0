/*
 * Passes each editor state's viewMobileLayout flag on to the wrapped Boolean collector, in the
 * order the states arrive.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector

class FlagSourceCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<EditorViewModel.EditorState> {
    override suspend fun emit(value: EditorViewModel.EditorState) {
        collector.emit(value.viewMobileLayout)
    }
}
