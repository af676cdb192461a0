/*
 * Flow collector that can only set its boolean state to true. True values are written and false
 * values are ignored.
 */
package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

class TrueValueSetter(private val state: MutableState<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val boolean = value as Boolean
        // A false emission never resets the state, so once it is true it stays true as far as this
        // collector is concerned.
        if (boolean) {
            state.value = boolean
        }
    }
}
