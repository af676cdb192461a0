package blockeditor

import app.editor.PickedImage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that only passes through picked images whose image URI is not null
 */
class NonNullFilterCollector(
    private val downstream: FlowCollector<PickedImage>
) : FlowCollector<PickedImage> {
    override suspend fun emit(value: PickedImage) {
        // Images with a null URI are dropped; order of the rest is kept.
        if (value.imageUri != null) {
            downstream.emit(value)
        }
    }
}
