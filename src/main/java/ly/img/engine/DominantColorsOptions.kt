package ly.img.engine

/**
 * By default five colors are returned, and white is kept among them.
 */
data class DominantColorsOptions(
    /**
     * @param count The number of colors to return.
     */
    val count: Int = 5,
    /**
     * @param ignoreWhite Whether white should be ignored.
     */
    val ignoreWhite: Boolean = false,
)
