/*
 * Turns a flow of editor states into a Boolean flow by collecting the source through
 * FlagSourceCollector.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlagFlow(private val source: Flow<EditorViewModel.EditorState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(FlagSourceCollector(collector))
    }
}
