package app.colors

/**
 * A colour given by hue (degrees, 0..360; NaN for a grey), saturation and brightness (0..1), and alpha (0..1),
 * as the gradient colour picker edits it.
 */
data class HsvColor(
    val hue: Float,
    val saturation: Float,
    val brightness: Float,
    val alpha: Float = 1f,
)
