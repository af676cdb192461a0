package blockeditor

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the "selectedColor" saved-state value of each back stack entry, skipping entries without one. */
class SelectedColorCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Throws ClassCastException if the source emits anything other than a NavBackStackEntry.
        val backStackEntry = value as NavBackStackEntry
        val state = backStackEntry.savedStateHandle
        val color = state.get<Any>("selectedColor")
        // A missing key leaves this emission without any downstream value.
        if (color != null) {
            downstream.emit(color)
        }
    }
}
