/*
 * Writes each Boolean it receives into the held Compose state; emit and emitValue do the same
 * thing, so either keeps the latest flag.
 */
package com.melvevex.newton.editor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class FlagCollector(private val state: MutableState<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) { emitValue(value) }

    suspend fun emitValue(value: Boolean) {
        state.value = value
    }
}
