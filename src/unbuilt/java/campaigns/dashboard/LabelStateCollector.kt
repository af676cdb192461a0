package campaigns.dashboard

import kotlinx.coroutines.flow.FlowCollector
import l3.x3_2

class LabelStateCollector(
    private val state: x3_2,
) : FlowCollector<String> {
    /**
     * Last emitted label wins; state holds only the most recent string.
     */
    override suspend fun emit(value: String) {
        state.value = value
    }
}
