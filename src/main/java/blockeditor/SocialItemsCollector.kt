package blockeditor

import app.sytaren.EditableSocialItem
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavBackStackEntry

/**
 * Collector that emits the stored "socialItems" list of an entry when it is present
 */
class SocialItemsCollector(
    private val downstream: FlowCollector<List<EditableSocialItem>>
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        // A null lookup skips the entry; an empty list is still emitted downstream.
        value.savedStateHandle.get<List<EditableSocialItem>>("socialItems")
            ?.let { socialItems ->
                downstream.emit(socialItems)
            }
    }
}
