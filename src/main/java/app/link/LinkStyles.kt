/*
 * Holds raw text style values, and each flag is an exact, case-sensitive match, so "Bold" is not
 * bold.
 */
package app.link

data class LinkStyles(
    val color: String?,
    val fontWeight: String?,
    val fontStyle: String?,
    val textDecoration: String?,
    val isDefault: Boolean = true
) {
    val isBold = fontWeight == "bold"

    val isItalic = fontStyle == "italic"

    val isUnderline = textDecoration == "underline"

}
