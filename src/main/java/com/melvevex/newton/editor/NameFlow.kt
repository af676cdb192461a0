/*
 * Turns a flow of editor states into a nullable string flow by collecting the source through
 * NameSourceCollector.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NameFlow(private val source: Flow<EditorViewModel.EditorState>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(NameSourceCollector(collector))
    }
}
