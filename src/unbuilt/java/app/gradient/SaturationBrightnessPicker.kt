/*
 * Shows a saturation-brightness field for one fixed hue, with a round thumb marking the current
 * color. Saturation runs from 0 to 1, left to right. Brightness runs from 1 to 0, top to bottom.
 * So in a 200×100 px area, saturation 0.25 and brightness 0.8 put the thumb at (50, 20). Pressing
 * or dragging moves the thumb and reports a new HsvColor with the same hue through onColorChange.
 */
package app.gradient

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.consumePositionChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.colors.HsvColor
import app.editor.toColor

private val thumbSizeInDp = 30.dp

@Composable
fun SaturationBrightnessPicker(
    color: HsvColor,
    modifier: Modifier = Modifier,
    onColorChange: (HsvColor) -> Unit,
) {
    // Throws IllegalStateException on a NaN hue, because the hue keys the bitmap and is copied
    // into every reported color.
    check(!color.hue.isNaN())

    BoxWithConstraints(
        modifier = modifier
    ) {
        val localDensity = LocalDensity.current
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight

        // Pixel position of the thumb. A change to any key drops the dragged position and rebuilds
        // it from the color.
        var location by remember(color.saturation, color.brightness, maxWidth, maxHeight) {
            mutableStateOf(
                Offset(
                    x = maxWidth * color.saturation,
                    y = maxHeight * (1f - color.brightness)
                )
            )
        }

        // Rebuilt only when hue or size changes, not while saturation or brightness move.
        val saturationBrightnessBitmap = remember(color.hue, maxWidth, maxHeight) {
            SaturationBrightnessBitmap(color.hue, maxWidth, maxHeight)
        }

        // Keyed on the bitmap, so gesture handling restarts when hue or size changes, and the hue
        // captured in updateLocation stays current.
        val pointerInputModifier = Modifier.pointerInput(saturationBrightnessBitmap) {
            // Moves the thumb and reports the color under it
            fun updateLocation(offset: Offset) {
                location = offset
                // Maps pixels back to color: x 50 of width 200 gives saturation 0.25, and y 20 of
                // height 100 gives brightness 0.8.
                onColorChange(
                    HsvColor(
                        color.hue,
                        location.x / constraints.maxWidth,
                        (constraints.maxHeight - location.y) / constraints.maxHeight
                    )
                )
            }

            forEachGesture {
                awaitPointerEventScope {
                    val down = awaitFirstDown()
                    updateLocation(down.position)
                    // Follows this pointer until it lifts, and marks each movement as consumed
                    // here.
                    drag(down.id) { change ->
                        change.consumePositionChange()
                        // Clamping keeps dragged positions inside the area, so the reported
                        // saturation and brightness stay within 0 to 1.
                        val x = change.position.x.coerceIn(0f, constraints.maxWidth.toFloat())
                        val y = change.position.y.coerceIn(0f, constraints.maxHeight.toFloat())
                        updateLocation(Offset(x, y))
                    }
                }
            }
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Image(
                bitmap = saturationBrightnessBitmap.bitmap,
                contentDescription = null,
                modifier = pointerInputModifier.clip(RoundedCornerShape(8.dp))
            )

            // Shifts by half the thumb size so the circle is centered on the location, which is
            // converted from pixels to dp.
            MagnifierSelectionCircle(
                modifier = Modifier
                    .offset(
                        x = with(localDensity) { location.x.toDp() - thumbSizeInDp / 2 },
                        y = with(localDensity) { location.y.toDp() - thumbSizeInDp / 2 }
                    )
                    .size(size = thumbSizeInDp),
                color = color.toColor()
            )
        }
    }
}

@Composable
private fun MagnifierSelectionCircle(
    modifier: Modifier,
    color: Color,
) {
    Box(
        modifier = modifier
            .shadow(elevation = 4.dp, shape = CircleShape, clip = false)
            .background(color = color, shape = CircleShape)
            .border(width = 2.dp, color = Color.White.copy(alpha = 0.75f), shape = CircleShape)
    )
}
