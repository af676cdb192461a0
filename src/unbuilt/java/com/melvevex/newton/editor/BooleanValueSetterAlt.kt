package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import runtime.TextState

class BooleanValueSetterAlt(private val state: TextState) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Unlike TrueValueSetter, this writes false too, while null or non-Boolean values throw.
        state.value = value as Boolean
    }
}
