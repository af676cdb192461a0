package ui

import android.text.SpannableStringBuilder
import app.layout.ImageBlock
import app.layout.TextBlock
import app.richtext2.appendHtml
import app.richtext2.toHtml
import app.util2.stripHtml

internal fun TextBlock.hasChanged(currentComponentState: TextComponentState): Boolean {
    // Both sides are serialized with toHtml and no default styles, so the comparison is on HTML text rather than
    // on span objects.
    val textUnchanged = SpannableStringBuilder().appendHtml(getContent(), getStyleValues(), getLinkStyles()).toHtml() ==
        currentComponentState.htmlContent.toHtml()
    val lineHeightChange = getLineHeight() != currentComponentState.lineHeight
    val backgroundColor = getBackground() != currentComponentState.backgroundColor
    val border = getBorder() != currentComponentState.border
    // Any single difference counts as a change. Padding and margin are not part of this check.
    return !textUnchanged || lineHeightChange || backgroundColor || border
}

internal fun TextBlock.captureState(): TextComponentState {
    val text =
        SpannableStringBuilder()
            .appendHtml(getContent(), getStyleValues(), getLinkStyles())

    val lineHeight = getLineHeight()
    // Only the first child is considered; if it is not an ImageBlock the state has no image.
    val image = children.firstOrNull() as? ImageBlock

    // Text that still equals the placeholder is selected as a whole
    val selection = if (getContent().stripHtml() == getPlaceholderContent().stripHtml()) {
        // For 11 characters of text the range is 0..11.
        IntRange(0, text.length)
    } else {
        // A collapsed caret at the end; for 11 characters the range is 11..11.
        IntRange(text.length, text.length)
    }

    // The state keeps the section styles (h1, h2, h3, sectionHeading, links) as text maps.
    val defaultLinks = getStyleValues().mapNotNull { (key, value) ->
        (value as? Map<*, *>)?.let { map -> key to map.entries.associate { (k, v) -> k.toString() to v.toString() } }
    }.toMap()
    val linkStyles = getLinkStyles()
    return TextComponentState(
        htmlContent = text,
        lineHeight = lineHeight,
        imageComponent = image,
        selectionRange = selection,
        padding = getPadding(),
        margin = getBlockMargin(),
        backgroundColor = getBackground(),
        border = getBorder(),
        defaultStyles = defaultLinks,
        linkStyles = linkStyles
    )
}

internal fun TextBlock.applyState(
    state: TextComponentState
) {
    // The spans are converted back to HTML using only defaultStyles. Image, selection and style
    // fields of the state are not written back.
    setContent(state.htmlContent.toHtml(getStyleValues().toMutableMap()))
    setLineHeight(state.lineHeight)
    setPadding(state.padding)
    setBlockMargin(state.margin)
    setBackground(state.backgroundColor)
    setBorder(state.border)
}
