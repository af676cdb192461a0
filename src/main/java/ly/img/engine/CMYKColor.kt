package ly.img.engine

/**
 * A color definition in the CMYK color space with tint support
 */
data class CMYKColor(
    val c: Float,
    val m: Float,
    val y: Float,
    val k: Float,
    val tint: Float,
) : Color
