package blockeditor

import app.sytaren.EditableSocialItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavBackStackEntry

/**
 * Emits the "socialItems" list stored with each upstream entry, skipping entries without one
 */
class SocialItemsFlow(
    private val upstream: Flow<NavBackStackEntry>
) : Flow<List<EditableSocialItem>> {
    /**
     * Each collector triggers a fresh upstream collection; entries lacking a socialItems list are
     * skipped.
     */
    override suspend fun collect(collector: FlowCollector<List<EditableSocialItem>>) {
        upstream.collect(SocialItemsCollector(collector))
    }
}
