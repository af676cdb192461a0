package ly.img.engine

/**
 * Contains information about a font typeface.
 */
data class Typeface internal constructor(
    /**
     * The name of the typeface.
     */
    val name: String,
    /**
     * The fonts of the typeface.
     */
    val fonts: List<Font>
)
