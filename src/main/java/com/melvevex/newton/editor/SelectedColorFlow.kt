/*
 * Flow of the selectedColor values held in upstream back-stack entries' saved state; entries
 * without that key emit nothing, through SelectedColorCollector.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedColorFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(SelectedColorCollector(collector))
    }
}
