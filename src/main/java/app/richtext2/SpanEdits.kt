package app.richtext2

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Editable
import android.text.Layout
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import app.layout.LinkUtils
import app.link.Color2
import app.link.Link
import app.link.LinkStyles
import app.link.LinkType
import app.link.Segmentation
import app.util2.dpToPx

/*
 * The rich text toolbar's edits of an Editable. Ranges are selections: first is the start, last
 * the end (exclusive). Character styles cover the range; paragraph styles cover the whole lines
 * the range touches.
 */

/** Removes the character spans [matches] picks from [range]; their parts outside it stay. */
private fun Editable.clearSpans(range: IntRange, matches: (CharacterStyle) -> Boolean) {
    for (span in getSpans(range.first, range.last, CharacterStyle::class.java)) {
        if (!matches(span)) continue
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        val flags = getSpanFlags(span)
        // A span only touching a collapsed range's edge stays.
        if (range.first == range.last && (end == range.first && start < end || start == range.last && start < end)) continue
        removeSpan(span)
        if (start < range.first) setSpan(span.duplicateSpan(), start, range.first, flags)
        if (end > range.last) setSpan(span.duplicateSpan(), range.last, end, flags)
    }
}

private fun Editable.putSpan(span: Any, range: IntRange) =
    setSpan(span, range.first, range.last, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

/** Takes [bit] out of the style spans in [range], keeping their other style bits. */
private fun Editable.removeStyleBit(range: IntRange, bit: Int) {
    for (span in getSpans(range.first, range.last, StyleSpan::class.java)) {
        if (span.style and bit == 0) continue
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        clearSpans(range) { it === span }
        val rest = span.style and bit.inv()
        if (rest != 0) setSpan(StyleWeightSpan(rest), maxOf(start, range.first), minOf(end, range.last), Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }
}

private fun Editable.applyStyleBit(range: IntRange, bit: Int) {
    removeStyleBit(range, bit)
    // A span that marks this style as removed ("font-weight: normal") no longer applies.
    clearSpans(range) { it is StyleWeightSpan && it.style == Typeface.NORMAL && it.weight and bit != 0 }
    putSpan(StyleWeightSpan(bit), range)
}

fun applyBold(text: Editable, range: IntRange) = text.applyStyleBit(range, Typeface.BOLD)
fun removeBold(text: Editable, range: IntRange) = text.removeStyleBit(range, Typeface.BOLD)
fun applyItalic(text: Editable, range: IntRange) = text.applyStyleBit(range, Typeface.ITALIC)
fun removeItalic(text: Editable, range: IntRange) = text.removeStyleBit(range, Typeface.ITALIC)

fun applyUnderline(text: Editable, range: IntRange) {
    text.clearSpans(range) { it is UnderlineSpan }
    text.putSpan(NoUnderlineSpan(), range)
}

fun removeUnderline(text: Editable, range: IntRange) = text.clearSpans(range) { it is UnderlineSpan }

fun applyStrikethrough(text: Editable, range: IntRange) {
    text.clearSpans(range) { it is StrikethroughSpan }
    text.putSpan(StrikethroughSpan(), range)
}

fun removeStrikethrough(text: Editable, range: IntRange) = text.clearSpans(range) { it is StrikethroughSpan }

/** Superscript and subscript exclude each other. */
fun applySuperscript(text: Editable, range: IntRange) {
    text.clearSpans(range) { it is SuperscriptSpan || it is SubscriptSpan }
    text.putSpan(SuperscriptSpan(), range)
}

fun removeSuperscript(text: Editable, range: IntRange) = text.clearSpans(range) { it is SuperscriptSpan }

fun applySubscript(text: Editable, range: IntRange) {
    text.clearSpans(range) { it is SuperscriptSpan || it is SubscriptSpan }
    text.putSpan(SubscriptSpan(), range)
}

fun removeSubscript(text: Editable, range: IntRange) = text.clearSpans(range) { it is SubscriptSpan }

fun applyFontFamily(text: Editable, webFamily: String, range: IntRange) {
    text.clearSpans(range) { it is WebFontSpan }
    // The typeface is loaded by the editor view before it measures the text.
    text.putSpan(WebFontSpan(webFamily), range)
}

fun applyFontSize(text: Editable, size: Int, range: IntRange) {
    text.clearSpans(range) { it is AbsoluteSizeSpan }
    text.putSpan(AbsoluteSizeSpan(size, true), range)
}

fun applyForegroundColor(text: Editable, color: Color2, range: IntRange) {
    text.clearSpans(range) { it is ForegroundColorSpan }
    text.putSpan(ForegroundColorSpan(color.value.toInt()), range)
}

fun removeForegroundColor(text: Editable, range: IntRange) = text.clearSpans(range) { it is ForegroundColorSpan }

fun applyBackgroundColor(text: Editable, color: Color2, range: IntRange) {
    text.clearSpans(range) { it is BackgroundColorSpan }
    text.putSpan(BackgroundColorSpan(color.value.toInt()), range)
}

fun removeBackgroundColor(text: Editable, range: IntRange) = text.clearSpans(range) { it is BackgroundColorSpan }

/** The lines [range] touches, from the first one's start to the last one's end. */
private fun Editable.paragraphRange(range: IntRange): IntRange {
    val start = if (range.first == 0) 0 else lastIndexOf('\n', range.first - 1) + 1
    val end = indexOf('\n', range.last).let { if (it == -1) length else it }
    return IntRange(start, end)
}

/** Each line [range] touches, as start until end. */
private fun Editable.lines(range: IntRange): List<IntRange> {
    val paragraphs = paragraphRange(range)
    val lines = mutableListOf<IntRange>()
    var start = paragraphs.first
    while (start <= paragraphs.last) {
        val end = indexOf('\n', start).let { if (it == -1 || it > paragraphs.last) paragraphs.last else it }
        lines.add(IntRange(start, end))
        start = end + 1
    }
    return lines
}

private fun Editable.putParagraphSpan(span: Any, line: IntRange) =
    setSpan(span, line.first, line.last, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

/** [alignment] is "left", "center", "right" or "justify". */
fun setAlignment(text: Editable, alignment: String, range: IntRange) {
    val paragraphs = text.paragraphRange(range)
    text.getSpans(paragraphs.first, paragraphs.last, AlignmentSpan::class.java).forEach { text.removeSpan(it) }
    text.getSpans(paragraphs.first, paragraphs.last, ParagraphMarker::class.java).forEach { text.removeSpan(it) }
    for (line in text.lines(range)) {
        val span: Any = when (alignment) {
            "center" -> AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
            "right" -> AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE)
            // Justified lines are stretched by the editor view around each marker.
            "justify" -> ParagraphMarker()
            else -> AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL)
        }
        text.putParagraphSpan(span, line)
    }
}

/** Turns the lines [range] touches into list items (numbered from 1 when [isOrdered]), or back to plain lines. */
fun formatLists(text: Editable, isOrdered: Boolean, isApply: Boolean, range: IntRange) {
    val paragraphs = text.paragraphRange(range)
    text.getSpans(paragraphs.first, paragraphs.last, BulletSpan::class.java).forEach { text.removeSpan(it) }
    if (!isApply) return
    val gap = Resources.getSystem().dpToPx(20)
    for ((index, line) in text.lines(range).withIndex()) {
        val span = if (isOrdered) NumberedListSpan(index + 1, gap, 0)
        else BulletDotSpan(0, gap, 0, Resources.getSystem().dpToPx(3))
        text.putParagraphSpan(span, line)
    }
}

/** [tag] is "h1", "h2", "h3" or "p"; a paragraph carries no header span. */
fun applyBlockStyle(text: Editable, tag: String, range: IntRange, defaultStyles: Map<String, Map<String, String>>?) {
    val paragraphs = text.paragraphRange(range)
    text.getSpans(paragraphs.first, paragraphs.last, HeaderSpan::class.java).forEach { text.removeSpan(it) }
    val level = HeaderSpan.HeaderLevel.entries.find { it.toString() == tag } ?: return
    for (line in text.lines(range)) {
        text.putParagraphSpan(HeaderSpan(level, defaultStyles), line)
    }
}

/** The links in [range], each with the range it covers. */
fun getLinks(text: Editable, range: IntRange): List<Pair<Link, IntRange>> =
    text.getSpans(range.first, range.last, LinkSpan::class.java).map { span ->
        val type = LinkType.entries.find { it.toString() == span.linkType } ?: LinkType.WEB
        val segmentation = Segmentation(span.extraValue, span.extraText ?: "add", span.extraValue != null)
        Link(LinkUtils.stripLinkScheme(span.url), type, segmentation = segmentation) to
            IntRange(text.getSpanStart(span), text.getSpanEnd(span))
    }

/** Removes the links in [range]; the text stays. */
fun removeLink(text: Editable, link: Link, range: IntRange) {
    text.getSpans(range.first, range.last, LinkSpan::class.java).forEach { text.removeSpan(it) }
}

/** Puts [link] over [range], whose text is [linkText], in the block's link styles. */
fun insertLink(text: Editable, link: Link, linkText: String, range: IntRange, linkStyles: LinkStyles?) {
    val type = link.type.toString()
    val span = LinkSpan(
        linkText,
        linkStyles?.color,
        LinkUtils.applyLinkScheme(link.uri, type),
        type,
        extraText = link.segmentation.action.takeIf { link.segmentation.enabled },
        extraValue = link.segmentation.id.takeIf { link.segmentation.enabled },
        underlined = linkStyles?.isUnderline == true,
        bold = linkStyles?.isBold == true,
    )
    text.setSpan(span, range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
