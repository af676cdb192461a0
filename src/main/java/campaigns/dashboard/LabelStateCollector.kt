/*
 * Writes each emitted string into the held Compose state, replacing the previous value.
 */
package campaigns.dashboard

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableState

class LabelStateCollector(
    private val state: MutableState<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        state.value = value
    }
}
