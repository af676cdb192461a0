/*
 * Wraps a flow of back stack entries so that collectors receive only each entry's non-null
 * "updatedLink" saved-state value.
 */
package blockeditor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdatedLinkFlow(
    private val source: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(UpdatedLinkCollector(collector))
    }
}
