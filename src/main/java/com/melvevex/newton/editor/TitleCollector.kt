/*
 * Writes each string it receives into the held Compose state, replacing the previous value; emit
 * just delegates to emitValue.
 */
package com.melvevex.newton.editor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class TitleCollector(private val state: MutableState<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) { emitValue(value) }

    suspend fun emitValue(value: String) {
        state.value = value
    }
}
