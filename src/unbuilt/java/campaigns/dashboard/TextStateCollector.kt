package campaigns.dashboard

import kotlinx.coroutines.flow.FlowCollector
import l3.x3_2

class TextStateCollector(
    private val state: x3_2,
) : FlowCollector<String> {
    /**
     * Each emitted string overwrites state.value; earlier values are not kept.
     */
    override suspend fun emit(value: String) {
        state.value = value
    }
}
