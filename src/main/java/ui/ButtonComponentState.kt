/*
 * Immutable set of properties a button block is drawn from: text, font, colours, link, alignment,
 * selection range, padding, margin, corners, border and optional width. It also acts as a
 * TextStyleProvider.
 */
package ui

import app.layout.ButtonComponent
import app.layout.Insets2
import app.layout.HorizontalAlignment
import app.layout.Spacing
import app.layout.TextStyleProvider
import app.link.Color2
import app.link.Link

data class ButtonComponentState(
    val content: String,
    val fontFamily: String,
    val fontSize: Int,
    val color: Color2,
    val backgroundColor: Color2,
    val isBold: Boolean,
    val isItalic: Boolean,
    val isUnderline: Boolean,
    val link: Link,
    val alignment: HorizontalAlignment,
    val selectionRange: IntRange,
    val innerPadding: Spacing,
    val margin: Insets2,
    val cornerRadius: Int,
    val border: ButtonComponent.BorderStyle,
    val blockBackground: Color2?,
    val width: Int?,
    val widthUnit: String?
) : TextStyleProvider {
    /**
     * The style returned through TextStyleProvider is the margin insets, not a text attribute.
     */
    override fun getStyle(): Insets2 = margin
}
