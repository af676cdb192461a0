package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import runtime.TextState

class BooleanValueSetter(private val state: TextState) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Writes true and false alike, while null or non-Boolean values throw.
        state.value = value as Boolean
    }
}
