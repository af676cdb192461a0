package app.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.OnPlacedModifier
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LayoutSizeTracker(
    private val scope: CoroutineScope
) : OnPlacedModifier, LayoutModifier {

    // A state to hold the latest position reported on placement.
    var size by mutableStateOf(Offset.Zero)

    // A state to hold the animatable used for the position animation. It's initially null.
    var animatable by mutableStateOf<Animatable<Offset, AnimationVector2D>?>(null)

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // Place at the distance between the animated value and the latest position.
            val current = animatable
            // Placing at value minus position keeps the child where the animation is. At value
            // (0,0) and new position (100,0) it is placed at (-100,0), then slides back to zero.
            // Before the first placement the offset is zero.
            placeable.place(if (current != null) (current.value - size).round() else IntOffset.Zero)
        }
    }

    override fun onPlaced(coordinates: LayoutCoordinates) {
        // Set the position to the new position.
        size = coordinates.positionInParent()
        // If the animatable is null, initialize it with the current position.
        val current = animatable ?: Animatable(size, Offset.VectorConverter).also { animatable = it }
        // If the animatable's target is different from the new position, start an animation.
        if (current.targetValue != size) {
            // A new animateTo on the same animatable cancels any running one, so a move mid-flight
            // continues from the current value.
            scope.launch {
                // Animate the animatable's value to the new position using a spring animation.
                current.animateTo(size, spring(stiffness = 400f))
            }
        }
        animatable?.let { it.value - size } ?: IntOffset.Zero
    }
}
