package ly.img.engine

/**
 * Holds only r, g and b, with no alpha, plus the weight of the color.
 */
data class DominantColor(
    val r: Float,
    val g: Float,
    val b: Float,
    /**
     * The weight of the color.
     */
    val weight: Float,
)
