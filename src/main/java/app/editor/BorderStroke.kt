package app.editor

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.Color

/**
 * Describes the border drawn by [border].
 * @property width The width of the drawn border.
 * @property color The color of the drawn border.
 * @property style The style of the drawn border.
 */
data class Border(
    val width: Dp,
    val color: Color,
    val style: BorderStyle = BorderStyle.SOLID
) {
    /**
     * The style of the drawn border.
     */
    enum class BorderStyle {
        /** Represents a solid border. */
        SOLID,

        /** Represents a dashed border. */
        DASHED
    }
}
