/*
 * Holds text decoration settings in native form, with the drawn lines packed into a bitmask and
 * the style given as an enum ordinal. toTextDecorationConfig unpacks both into the public
 * TextDecorationConfig and passes the color, thickness, offset and skipInk values through
 * unchanged.
 */
package ly.img.engine


/**
 * Native-side representation of [TextDecorationConfig].
 */
internal data class NativeTextDecorationConfig(
    val lineBitmask: Int,
    val styleOrdinal: Int,
    val underlineColor: Color?,
    val underlineThickness: Float,
    val underlineOffset: Float,
    val skipInk: Boolean,
) {
    fun toTextDecorationConfig(): TextDecorationConfig {
        val lines = linkedSetOf<TextDecorationLine>().apply {
            // A zero mask gives a set holding only NONE; a nonzero mask with none of the three low
            // bits set gives an empty set.
            if (lineBitmask == 0) {
                add(TextDecorationLine.NONE)
            } else {
                // Bit 1 adds underline, bit 2 strikethrough and bit 4 overline, so mask 5 gives
                // UNDERLINE then OVERLINE in insertion order.
                if (lineBitmask and 1 != 0) {
                    add(TextDecorationLine.UNDERLINE)
                }
                if (lineBitmask and 2 != 0) {
                    add(TextDecorationLine.STRIKETHROUGH)
                }
                if (lineBitmask and 4 != 0) {
                    add(TextDecorationLine.OVERLINE)
                }
            }
        }
        val styleEntries = TextDecorationStyle.entries
        // An out-of-range ordinal, such as -1 or 99, falls back to SOLID instead of throwing.
        val style = if (styleOrdinal in 0..styleEntries.lastIndex) {
            styleEntries[styleOrdinal]
        } else {
            TextDecorationStyle.SOLID
        }

        return TextDecorationConfig(
            lines,
            style,
            underlineColor,
            underlineThickness,
            underlineOffset,
            skipInk,
        )
    }

    companion object
}
