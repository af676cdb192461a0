package blockeditor

import app.editor.PickedImage
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.NavBackStackEntry

/**
 * Collector that emits the stored "pickedImage" value of an entry when it is present
 */
class PickedImageCollector(
    private val downstream: FlowCollector<PickedImage>
) : FlowCollector<NavBackStackEntry> {
    override suspend fun emit(value: NavBackStackEntry) {
        // When the lookup yields null, the entry is skipped and nothing is emitted.
        value.savedStateHandle
            .get<PickedImage>("pickedImage")
            ?.let { pickedImage ->
                downstream.emit(pickedImage)
            }
    }
}
