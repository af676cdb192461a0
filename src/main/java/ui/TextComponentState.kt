/*
 * Holds a snapshot of a text block being edited: its editable HTML content, line height,
 * selection, spacing, colours, border and style maps. As a TextStyleProvider it supplies the
 * margin insets as its style. normalizedSelection turns the stored selection into an ordered range
 * that stays within the content's length.
 */
package ui

import android.text.Editable
import app.layout.ImageBlock
import app.layout.Insets2
import app.layout.Spacing
import app.layout.TextStyleProvider
import app.layout.TextBlock
import app.link.Color2
import app.link.LinkStyles

data class TextComponentState(
    val htmlContent: Editable,
    val lineHeight: Float,
    val imageComponent: ImageBlock? = null,
    val selectionRange: IntRange,
    var savedRange: IntRange = selectionRange,
    val clearFocus: Boolean = false,
    val padding: Spacing,
    val margin: Insets2,
    val backgroundColor: Color2? = null,
    val border: TextBlock.BlockBorder? = null,
    val defaultStyles: Map<String, Map<String, String>>? = null,
    val linkStyles: LinkStyles? = null
) : TextStyleProvider {

    /**
     * The style this provider reports is the margin, not the padding.
     */
    override fun getStyle(): Insets2 = margin

    /**
     * [selectionRange] clamped to the current length of [htmlContent],
     * ordered so that the start is never after the end.
     */
    fun normalizedSelection(): IntRange {
        // The content's length, not length minus one, is the upper bound, so a range may end just
        // after the last character.
        val maxSelectionIndex = htmlContent.length
        val safeStart = minOf(selectionRange.first, maxSelectionIndex)
        val safeEnd = minOf(selectionRange.last, maxSelectionIndex)
        // Example: with a length of 5 and a selection of 8..2, the clamped values are 5 and 2, and
        // they are swapped to give 2..5. A selection of 3..9 becomes 3..5. Negative values are not
        // raised.
        val selectionStart = minOf(safeStart, safeEnd)
        val selectionEnd = maxOf(safeStart, safeEnd)
        return IntRange(selectionStart, selectionEnd)
    }
}
