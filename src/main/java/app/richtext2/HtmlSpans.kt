package app.richtext2

import android.content.res.Resources
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.core.text.HtmlCompat
import app.link.LinkStyles
import app.util2.dpToPx

/**
 * Appends [html] as styled text. The platform parser reads the tags; its spans are then swapped
 * for the editor's own (bold and italic, underline, web fonts, links and bullets), which the HTML
 * serializer writes back. Links take the block's [linkStyles].
 */
fun SpannableStringBuilder.appendHtml(
    html: String,
    defaultStyles: Map<String, Any?>?,
    linkStyles: LinkStyles?
): SpannableStringBuilder {
    val from = length
    append(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
    for (span in getSpans(from, length, Any::class.java)) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        val replacement: Any = when (span) {
            is StyleWeightSpan, is NoUnderlineSpan, is LinkSpan, is BulletDotSpan, is NumberedListSpan -> continue
            is StyleSpan -> StyleWeightSpan(span.style)
            is UnderlineSpan -> NoUnderlineSpan()
            is TypefaceSpan -> WebFontSpan(span.family ?: continue)
            is URLSpan -> {
                val type = when {
                    span.url.startsWith("mailto:") -> "email"
                    span.url.startsWith("tel:") -> "phone"
                    else -> "web"
                }
                LinkSpan(
                    subSequence(start, end).toString(), linkStyles?.color, span.url, type,
                    underlined = linkStyles?.isUnderline == true, bold = linkStyles?.isBold == true
                )
            }
            is BulletSpan -> BulletDotSpan(0, Resources.getSystem().dpToPx(20), 0, Resources.getSystem().dpToPx(3))
            else -> continue
        }
        val flags = getSpanFlags(span)
        removeSpan(span)
        setSpan(replacement, start, end, flags)
    }
    return this
}

/** Puts [header] over start until end. */
fun applyHeaderSpan(text: Editable, header: HeaderSpan, start: Int, end: Int) =
    text.setSpan(header, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

/** Takes [header] off; the text stays. */
fun unwrapHeader(text: Editable, header: HeaderSpan) = text.removeSpan(header)

/** The end of the line holding [index]: the next line break, or the end of the text. */
fun findLineEnd(text: Editable, index: Int): Int =
    text.indexOf('\n', index).let { if (it == -1) text.length else it }
