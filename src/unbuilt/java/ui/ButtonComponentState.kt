package ui

import app.layout.ButtonComponent
import app.layout.DropdownMenuScope
import app.layout.HorizontalAlignment
import app.layout.Spacing
import app.layout.TextStyleProvider
import app.link.Color2
import app.link.Link
import app.text.TextRange2

/**
 * Snapshot of a button's content and styling; margin fulfils TextStyleProvider, and
 * blockBackground, width and widthUnit may each be null, so readers must handle absence.
 */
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
    val selectionRange: TextRange2,
    val innerPadding: Spacing,
    override val margin: DropdownMenuScope,
    val cornerRadius: Int,
    val border: ButtonComponent.BorderStyle,
    val blockBackground: Color2?,
    val width: Int?,
    val widthUnit: String?
) : TextStyleProvider
