/*
 * Flow that maps upstream editor states to their hasUnsavedChanges flag by wrapping the downstream
 * collector; every collect call starts a new upstream collection.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedBooleanFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MappedBooleanCollector(collector))
    }
}
