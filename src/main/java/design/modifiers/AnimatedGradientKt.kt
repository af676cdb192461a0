/*
 * Paints a background gradient that sweeps horizontally across the element in a 1.5 s loop, sized
 * from the element's own measured width. The size captured by onGloballyPositioned feeds back into
 * the gradient width and the animation bounds on the next composition.
 */
package design.modifiers

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition

fun Modifier.animatedGradient(
    startColor: Color = Color(0x0F333333),
    endColor: Color = Color(0x07333333)
): Modifier = composed {
    // Laid-out size of the element, updated once it has been positioned
    var size by remember { mutableStateOf(IntSize.Zero) }
    // This is zero until the first layout pass, so the first frames animate from 0 to 0 and the
    // gradient has no width.
    val gradientWidth = size.width

    val brushColors =
        listOf(
            startColor,
            endColor,
            startColor
        )

    val transition = rememberInfiniteTransition(label = "")
    // Sweeps from one width left of the element to one width right; for a width of 200 the start
    // moves from -200 to 200.
    val startOffsetX by transition.animateFloat(
        initialValue = -gradientWidth.toFloat(),
        targetValue = gradientWidth.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "gradientAnimation"
    )

    // The band is one width long with startColor at both ends, so at startOffsetX -200 it covers x
    // -200..0 and the element itself shows the clamped startColor.
    val brush = Brush.linearGradient(
        colors = brushColors,
        start = Offset(startOffsetX, 0f),
        end = Offset(startOffsetX + gradientWidth, 0f)
    )

    this
        .background(
            brush = brush,
        )
        .onGloballyPositioned { coordinates: LayoutCoordinates ->
            size = coordinates.size
        }
}
