package blockeditor

import app.editor.PickedImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavBackStackEntry

/**
 * Emits the "pickedImage" value stored with each upstream entry, skipping entries without one
 */
class PickedImageFlow(
    private val upstream: Flow<NavBackStackEntry>
) : Flow<PickedImage> {
    /**
     * Every collect starts a new upstream collection; entries without pickedImage emit nothing.
     */
    override suspend fun collect(collector: FlowCollector<PickedImage>) {
        upstream.collect(PickedImageCollector(collector))
    }
}
