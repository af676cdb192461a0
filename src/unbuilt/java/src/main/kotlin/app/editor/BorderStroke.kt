package app.editor

import d6.h_2
import n4.q1_2

/**
 * Describes the border drawn by [border].
 * @property width The width of the drawn border.
 * @property color The color of the drawn border.
 * @property style The style of the drawn border.
 */
data class Border(
    val width: h_2,
    val color: q1_2,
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
