package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import navigation.RequestContext

class SelectedColorCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream values must be RequestContext; a missing selectedColor entry emits nothing
        // downstream.
        val x = (value as RequestContext).savedState.get("selectedColor")
        if (x != null) collector.emit(x)
    }
}
