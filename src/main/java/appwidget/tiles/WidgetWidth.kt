package appwidget.tiles

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Width breakpoints for widget sizes.
 */
enum class WidgetWidth(private val widthDp: Dp) {
    Width1U(57.dp),
    Width2U(130.dp),
    Width3U(203.dp),
    Width4U(276.dp),
    Width5U(349.dp);

    val widgetWidth: Dp
        get() {
            return widthDp
        }

    companion object {
        // Checks from the widest breakpoint down and returns the first one that fits
        fun fromDp(width: Dp): WidgetWidth {
            // For example, 200.dp gives Width2U, because it is below 203.dp but at least 130.dp.
            for (candidate in values().reversedArray()) {
                if (width >= candidate.widgetWidth) return candidate
            }
            // Widths under 57.dp also map to Width1U.
            return Width1U
        }
    }
}
