package blockeditor

import app.editor.PickedImage
import kotlinx.coroutines.flow.FlowCollector
import y8.a0_2

/**
 * Collector that emits the stored "pickedImage" value of an entry when it is present
 */
class PickedImageCollector(
    private val downstream: FlowCollector<PickedImage>
) : FlowCollector<a0_2> {
    override suspend fun emit(value: a0_2) {
        // When the lookup yields null, the entry is skipped and nothing is emitted.
        value.j()
            .f<PickedImage>("pickedImage")
            ?.let { pickedImage ->
                downstream.emit(pickedImage)
            }
    }
}
