package ly.img.engine

/**
 * Color identified by name, with a tint value and an optional external reference string.
 */
data class SpotColor(
    val name: String,
    val tint: Float,
    val externalReference: String?
) : Color
