/*
 * Turns a flow of editor states into a flow of toolbar button lists by collecting the source
 * through ListSourceCollector.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListFlow(private val source: Flow<EditorViewModel.EditorState>) : Flow<List<ButtonId>> {
    override suspend fun collect(collector: FlowCollector<List<ButtonId>>) {
        source.collect(ListSourceCollector(collector))
    }
}
