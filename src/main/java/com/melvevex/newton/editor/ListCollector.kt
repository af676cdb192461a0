/*
 * Stores each button list it receives in the held Compose state, replacing the previous list; emit
 * just delegates to emitValue.
 */
package com.melvevex.newton.editor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ListCollector(private val state: MutableState<List<ButtonId>>) : FlowCollector<List<ButtonId>> {
    override suspend fun emit(value: List<ButtonId>) { emitValue(value) }

    suspend fun emitValue(value: List<ButtonId>) {
        state.value = value
    }
}
