/*
 * Stores every string collected from a flow in a Compose state, overwriting the previous one.
 */
package campaigns.dashboard

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

class TextStateCollector(
    private val state: MutableState<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        state.value = value
    }
}
