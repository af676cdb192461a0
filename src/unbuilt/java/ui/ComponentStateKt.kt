package ui

import android.text.SpannableStringBuilder
import app.layout.ImageBlock
import app.layout.TextBlock
import span.appendHtml
import span.toHtml
import span.toHtmlDefault
import util.stripHtml

internal fun TextBlock.hasChanged(currentComponentState: TextComponentState): Boolean {
    // Both sides are serialized with toHtmlDefault, so the comparison is on HTML text rather than
    // on span objects.
    val textUnchanged = SpannableStringBuilder().appendHtml(html, defaultStyles, linkStyles).toHtmlDefault() ==
        currentComponentState.htmlContent.toHtmlDefault()
    val lineHeightChange = lineHeight != currentComponentState.lineHeight
    val backgroundColor = this.backgroundColor != currentComponentState.backgroundColor
    val border = this.border != currentComponentState.border
    // Any single difference counts as a change. Padding and margin are not part of this check.
    val state = !textUnchanged || lineHeightChange || backgroundColor || border
    return state
}

internal fun TextBlock.captureState(): TextComponentState {
    val text =
        SpannableStringBuilder()
            .appendHtml(html, defaultStyles, this.linkStyles)

    val lineHeight = this.lineHeight
    // Only the first child is considered; if it is not an ImageBlock the state has no image.
    val image = children.firstOrNull() as? ImageBlock

    // Text that still equals the placeholder is selected as a whole
    val selection = if (html.stripHtml() == placeholderHtml.stripHtml()) {
        // For 11 characters of text the range is 0..11.
        IntRange(0, text.length)
    } else {
        // A collapsed caret at the end; for 11 characters the range is 11..11.
        IntRange(text.length, text.length)
    }

    val defaultLinks = defaultStyles
    val linkStyles = this.linkStyles
    return TextComponentState(
        htmlContent = text,
        lineHeight = lineHeight,
        imageComponent = image,
        selectionRange = selection,
        padding = padding,
        margin = margin,
        backgroundColor = backgroundColor,
        border = border,
        defaultStyles = defaultLinks,
        linkStyles = linkStyles
    )
}

internal fun TextBlock.applyState(
    state: TextComponentState
) {
    // The spans are converted back to HTML using only defaultStyles. Image, selection and style
    // fields of the state are not written back.
    html = state.htmlContent.toHtml(defaultStyles)
    lineHeight = state.lineHeight
    padding = state.padding
    margin = state.margin
    backgroundColor = state.backgroundColor
    border = state.border
}
