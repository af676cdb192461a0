package ly.img.engine

/**
 * Stroke styles for a [TextDecorationLine].
 */
enum class TextDecorationStyle {
    /**
     * Styles are decoded by ordinal, so reordering entries changes decoded values.
     */
    SOLID,
    DOUBLE,
    DOTTED,
    DASHED,
    WAVY,
}
