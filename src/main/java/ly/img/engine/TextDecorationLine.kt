package ly.img.engine

/**
 * Lines that can be drawn for a text decoration.
 */
enum class TextDecorationLine {
    /**
     * Decoding produces NONE only for a zero line mask, never alongside others.
     */
    NONE,
    UNDERLINE,
    STRIKETHROUGH,
    OVERLINE,
}
