package com.melvevex.newton.editor

import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavBackStackEntry

class SelectedColorCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream values must be NavBackStackEntry; a missing selectedColor entry emits nothing
        // downstream.
        val x = (value as NavBackStackEntry).savedStateHandle.get<Any>("selectedColor")
        if (x != null) collector.emit(x)
    }
}
