/*
 * Converts a ComplianceLinks component's text settings into Compose styles: a SpanStyle for a run
 * of text and a TextStyle that adds paragraph alignment and line height. Both read the same
 * colour, size, bold, italic, underline and font fields. A named font is resolved through the
 * FontRegistry passed in; with no font name, the family stays null and the default applies.
 * displayLabel gives the fixed name shown for the component.
 */
package ui

import app.editor.argbToColorLong
import app.font.toTypefaceRequest
import app.layout.ComplianceLinks
import app.layout.HorizontalAlignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.melvevex.newton.editor.FontRegistry
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

// ---------------------------------------------------------------------------
// Display
// ---------------------------------------------------------------------------

/** Display label of this component. */
fun ComplianceLinks.displayLabel(): String = "Compliance Links"

// ---------------------------------------------------------------------------
// Style conversions
// ---------------------------------------------------------------------------

/** Span style built from the links' colour, size, weight, slant, font and underline. */
fun ComplianceLinks.toSpanStyle(editorConfig: FontRegistry): SpanStyle {
    // The stored colour is an ARGB value, converted by argbToColorLong before it becomes the span
    // colour.
    val textColor = argbToColorLong(color)
    val textSize = fontSize.sp
    val weight = if (isBold) FontWeight.Bold else FontWeight.Normal
    val style = if (isItalic) FontStyle.Italic else FontStyle.Normal
    // The face lookup also receives the bold and italic flags, so the chosen face can match the
    // weight and style set here.
    val family: FontFamily? = fontFamily?.let {
        val face = editorConfig.getFontFace(it, isBold, isItalic)
        FontFamily(face.toTypefaceRequest())
    }
    val decoration = if (isTextUnderline) TextDecoration.Underline else TextDecoration.None

    return SpanStyle(
        color = textColor,
        fontSize = textSize,
        fontWeight = weight,
        fontStyle = style,
        fontFamily = family,
        textDecoration = decoration,
    )
}

/** Text style with the same settings as [toSpanStyle] plus alignment and line height. */
fun ComplianceLinks.toTextStyle(editorConfig: FontRegistry): TextStyle {
    // Repeats toSpanStyle's conversions; a change to one should be made in the other too, so spans
    // and whole-text styles stay in step.
    val textColor = argbToColorLong(color)
    val textSize = fontSize.sp
    val weight = if (isBold) FontWeight.Bold else FontWeight.Normal
    val style = if (isItalic) FontStyle.Italic else FontStyle.Normal
    val family: FontFamily? = fontFamily?.let {
        val face = editorConfig.getFontFace(it, isBold, isItalic)
        FontFamily(face.toTypefaceRequest())
    }
    val decoration = if (isTextUnderline) TextDecoration.Underline else TextDecoration.None
    // The when lists Left, Center and Right with no else branch, so a new HorizontalAlignment
    // value stops this from compiling until it is mapped.
    val alignment = when (align) {
        HorizontalAlignment.Left -> TextAlign.Left
        HorizontalAlignment.Center -> TextAlign.Center
        HorizontalAlignment.Right -> TextAlign.Right
    }
    // Line height is a multiple of the font size.
    val textLineHeight = (lineHeight * fontSize).sp

    // The line height passed here is a multiple of the font size: a lineHeight of 1.5 at fontSize
    // 16 gives 24.sp.
    return TextStyle(
        color = textColor,
        fontSize = textSize,
        fontWeight = weight,
        fontStyle = style,
        fontFamily = family,
        textDecoration = decoration,
        textAlign = alignment,
        lineHeight = textLineHeight,
    )
}
