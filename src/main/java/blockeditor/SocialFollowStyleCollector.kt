package blockeditor

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the "socialFollowStyle" saved-state value of each back stack entry, skipping entries without one. */
class SocialFollowStyleCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Throws ClassCastException if the source emits anything other than a NavBackStackEntry.
        val backStackEntry = value as NavBackStackEntry
        val state = backStackEntry.savedStateHandle
        val style = state.get<Any>("socialFollowStyle")
        // A missing key leaves this emission without any downstream value.
        if (style != null) {
            downstream.emit(style)
        }
    }
}
