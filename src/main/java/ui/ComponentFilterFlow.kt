/*
 * Cold flow that collects upstream through ComponentFilterCollector on each collect, so downstream
 * sees only sets containing componentId.
 */
package ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComponentFilterFlow(private val upstream: Flow<Set<String>>, private val componentId: String): Flow<Set<String>> {
  override suspend fun collect(collector: FlowCollector<Set<String>>) {
    upstream.collect(ComponentFilterCollector(collector, componentId))
  }
}
