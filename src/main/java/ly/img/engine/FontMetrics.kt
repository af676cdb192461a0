/*
 * Carries a font's size and placement measurements, such as ascender, descender, line gap, and
 * underline and strikeout offsets and sizes, as floats.
 */
package ly.img.engine

data class FontMetrics(
    val ascender: Float,
    val descender: Float,
    val unitsPerEm: Float,
    val lineGap: Float,
    val capHeight: Float,
    val xHeight: Float,
    val underlineOffset: Float,
    val underlineSize: Float,
    val strikeoutOffset: Float,
    val strikeoutSize: Float,
)
