/*
 * Writes each collected tag set into a produceState scope, making it the composable's current
 * value.
 */
package ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

class StateSetCollector(private val state: ProduceStateScope<Set<String>>) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        state.value = value
    }
}
