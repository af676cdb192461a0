/*
 * Logs each received set and writes it into the produceState scope's value, so the composable that
 * reads that state recomposes.
 */
package ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

class ModifiedComponentIdsCollector(private val state: ProduceStateScope<Set<String>>): FlowCollector<Set<String>> {
  override suspend fun emit(value: Set<String>) {
    println("BodyBlock: set modifiedComponentIds state to $value")
    state.value = value
  }
}
