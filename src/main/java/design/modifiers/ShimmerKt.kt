/*
 * Overlays an animated shimmer on an element while isVisible is true. Drawing starts only after
 * timeOut milliseconds, tracked by a remembered flag that a one-shot LaunchedEffect flips, and an
 * infinite transition moves the gradient's end point from 0 to 1000 px every 800 ms.
 */
package design.modifiers

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ui.theme.ColorPalette

@Composable
fun Modifier.shimmer(
    isVisible: Boolean,
    targetSize: Dp = 0.dp,
    timeOut: Int = 0
): Modifier = when (isVisible) {
    // targetSize is passed on and becomes the corner radius of the drawn rectangle.
    true -> createShimmer(targetSize, timeOut)
    false -> this
}

@Composable
private fun Modifier.createShimmer(
    shimmerWidthDp: Dp = 0.dp,
    timeOut: Int = 0
): Modifier {

    val shimmerColors: List<Color> = listOf(
        ColorPalette.shimmerLow(),
        ColorPalette.shimmerHigh(),
        ColorPalette.shimmerLow()
    )

    var shimmerState by remember { mutableStateOf(false) }

    // Keyed on Unit, so the wait runs once each time this code enters composition, not again on
    // recomposition.
    LaunchedEffect(Unit) {
        delay(timeOut.toLong())
        shimmerState = true
    }

    val transition = rememberInfiniteTransition(label = "shimmer_transition")
    val translateAnimation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f, // Animate to a larger value for a full shimmer pass
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 800,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_translate_animation"
    )

    // Define the shimmer brush with a horizontal gradient
    return drawWithCache {
        // The gradient runs horizontally from x=0 to x=translateAnimation. With the default clamp
        // tile mode, at 400 px every pixel beyond x=400 takes the end colour, shimmerLow. Reading
        // translateAnimation here rebuilds the cache as the value changes.
        val brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(
                x = 0f,
                y = translateAnimation / 2
            ),
            end = Offset(x = translateAnimation, y = translateAnimation / 2)
        )
        // Apply the shimmer effect by drawing a rounded rectangle with the animated brush
        val shimmerWidthSize = shimmerWidthDp.toPx()
        // Only the shimmer is drawn in this block, not the element's own content, so until
        // shimmerState turns true the area is left blank.
        onDrawWithContent {
            when (shimmerState) {
                true -> {
                    drawRoundRect(
                        brush = brush,
                        size = size,
                        cornerRadius = CornerRadius(
                            shimmerWidthSize,
                            shimmerWidthSize
                        )
                    )
                }

                false -> Unit
            }
        }
    }
}
