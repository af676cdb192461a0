package ly.img.engine


/**
 * Contains information about a text run.
 */
data class TextRunInfo internal constructor(
    /**
     * The index of the start of the text run.
     */
    val from: Int,
    /**
     * The index of the end of the text run.
     */
    val to: Int,
    /**
     * The text of the text run.
     */
    val text: String,
    /**
     * The text color of the text run.
     */
    val color: Color,
    /**
     * The font weight of the text run.
     */
    val fontWeight: FontWeight,
    /**
     * The font style of the text run.
     */
    val fontStyle: FontStyle,
    /**
     * The font size of the text run.
     */
    val fontSize: Float,
    /**
     * The text case of the text run.
     */
    val textCase: TextCase,
    /**
     * The typeface of the text run.
     */
    val typeface: Typeface,
    /**
     * The resolved font file URI of the text run.
     */
    val resolvedFontFileUri: String,
    /**
     * The text decoration of the text run.
     */
    val textDecoration: TextDecorationConfig,
    /**
     * The letter spacing of the text run.
     */
    val kerning: Float
) {
    /**
     * @suppress
     */
    private val fontWeightValue: Int = fontWeight.value
    /**
     * @suppress
     */
    private val fontStyleOrdinal: Int = fontStyle.ordinal
    /**
     * @suppress
     */
    private val textCaseOrdinal: Int = textCase.ordinal
    /**
     * @suppress
     */
    internal constructor(
        from: Int,
        to: Int,
        text: String,
        color: Color,
        fontWeightValue: Int,
        fontStyleOrdinal: Int,
        fontSize: Float,
        textCaseOrdinal: Int,
        typeface: Typeface,
        resolvedFontFileUri: String,
        nativeTextDecoration: NativeTextDecorationConfig,
        kerning: Float
    ) : this(from, to, text, color, FontWeight.values().first { it.value == fontWeightValue },
        FontStyle.values()[fontStyleOrdinal], fontSize, TextCase.values()[textCaseOrdinal], typeface,
        resolvedFontFileUri, nativeTextDecoration.toTextDecorationConfig(), kerning)
}
