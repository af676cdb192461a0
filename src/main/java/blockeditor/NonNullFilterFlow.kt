package blockeditor

import app.editor.PickedImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only picked images that have an image URI
 */
class NonNullFilterFlow(
    private val upstream: Flow<PickedImage>
) : Flow<PickedImage> {
    /**
     * Each collect call collects upstream anew, wrapped in the null-URI filter.
     */
    override suspend fun collect(collector: FlowCollector<PickedImage>) {
        upstream.collect(NonNullFilterCollector(collector))
    }
}
