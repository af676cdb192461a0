package blockeditor

import app.sytaren.EditableSocialItem
import kotlinx.coroutines.flow.FlowCollector
import y8.a0_2

/**
 * Collector that emits the stored "socialItems" list of an entry when it is present
 */
class SocialItemsCollector(
    private val downstream: FlowCollector<List<EditableSocialItem>>
) : FlowCollector<a0_2> {
    override suspend fun emit(value: a0_2) {
        // A null lookup skips the entry; an empty list is still emitted downstream.
        value.j().f<List<EditableSocialItem>>("socialItems")
            ?.let { socialItems ->
                downstream.emit(socialItems)
            }
    }
}
