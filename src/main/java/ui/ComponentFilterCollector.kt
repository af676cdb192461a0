/*
 * Passes a set on to the wrapped collector only when it contains componentId, and drops every
 * other set.
 */
package ui

import kotlinx.coroutines.flow.FlowCollector

class ComponentFilterCollector(private val collector: FlowCollector<Set<String>>, private val componentId: String): FlowCollector<Set<String>> {
  override suspend fun emit(value: Set<String>) {
    if (componentId in value) {
      collector.emit(value)
    }
  }
}
