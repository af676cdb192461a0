package app.flyout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

@Composable
fun rememberFlyoutState(
    initialBounds: Rect = Rect(Offset.Zero, Size.Zero),
    expanded: Boolean = false,
    dismissable: Boolean = false
): FlyoutState {
    // Keyed only on initialBounds: a new value builds a fresh state, while a change to expanded or
    // dismissable alone keeps the old one.
    return remember(initialBounds) {
        FlyoutState(initialBounds, expanded, dismissable)
    }
}

fun Modifier.addFlyoutStateHandler(flyoutState: FlyoutState): Modifier {
    return this.onGloballyPositioned { updateBounds(flyoutState, it) }
}

private fun updateBounds(anchorState: FlyoutState, coordinates: LayoutCoordinates) {
    // This runs on every global position change; equal bounds are dropped by the state's equality
    // policy.
    anchorState.bounds = coordinates.boundsInWindow()
}
