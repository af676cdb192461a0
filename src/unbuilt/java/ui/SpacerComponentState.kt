package ui

import colorutils.hslOf
import colorutils.rgbOf
import common.Color

data class SpacerComponentState(
    val height: Int,
    val parentBackground: Pair<*, Color>?
) {

    fun getContentColor(): Color {
        // With no parent background, the light-background colour is used.
        val background = parentBackground ?: return Color(-0x1000000)
        return if (hslOf(rgbOf(background.second)).lightness > 0.5) {
            Color(-0x1000000)
        } else {
            Color(-0x1)
        }
    }
}
