/*
 * Holds a spacer's height and optional parent background, and picks black or white content from
 * the background's HSL lightness.
 */
package ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils

data class SpacerComponentState(
    val height: Int,
    val parentBackground: Pair<*, Color>?
) {

    fun getContentColor(): Color {
        val background = parentBackground ?: return Color(-0x1000000)
        // Lightness 0.6 gives black; exactly 0.5 gives white.
        return if (FloatArray(3).also { ColorUtils.colorToHSL(background.second.toArgb(), it) }[2] > 0.5) {
            Color(-0x1000000)
        } else {
            Color(-0x1)
        }
    }
}
