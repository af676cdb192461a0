/*
 * Bridges the view model's tag-set flow to Compose state for one shell panel. Collecting
 * FilteringFlow collects the upstream flow through FilteredCollector, which forwards only sets
 * containing the component's tag. StateSetCollector then writes each forwarded set into a
 * MutableState.
 */
package ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.layout.ShellPanelComponent

class FilteringFlow(
    private val upstream: Flow<Set<String>>,
    private val component: ShellPanelComponent
) : Flow<Set<String>> {

    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(
            FilteredCollector(collector, component)
        )
    }

    /**
     * Passes on only the sets from the upstream flow that contain
     * the component's tag.
     */
    class FilteredCollector(
        private val downstream: FlowCollector<Set<String>>,
        private val component: ShellPanelComponent,
    ) : FlowCollector<Set<String>> {

        override suspend fun emit(value: Set<String>) {
            // The tag is read on each emission rather than stored when the collector is built.
            if (value.contains(component.tag)) {
                downstream.emit(value)
            }
        }
    }
}

class StateSetCollector(private val scope: MutableState<Set<String>>) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // Assigning a set equal to the current value does not trigger recomposition under the
        // default structural equality policy.
        scope.value = value
    }
}
