/*
 * Flow collector that writes each emitted value into a Compose string state; a null or non-String
 * value throws ClassCastException.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

class StringValueSetter(private val state: MutableState<String>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        state.value = value as String
    }
}
