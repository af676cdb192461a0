/*
 * Flow collector that writes each emitted value into a Compose boolean state; a null or
 * non-Boolean value throws ClassCastException.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

class BooleanValueSetter(private val state: MutableState<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        state.value = value as Boolean
    }
}
