/*
 * Turns HTML-tagged string resources into Compose AnnotatedStrings. htmlTagsStringResource reads
 * the resource during composition, parses its tags with HtmlCompat in compact mode, and passes the
 * resulting Spanned to spannedToAnnotatedString. That function copies the plain text, then applies
 * bold, italic, underline and foreground-color spans as SpanStyles over the same ranges.
 */
package app.text2

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

@Composable
fun htmlTagsStringResource(@StringRes resource: Int): AnnotatedString {
    val spannedString = HtmlCompat.fromHtml(stringResource(resource), HtmlCompat.FROM_HTML_MODE_COMPACT)
    return spannedToAnnotatedString(spannedString)
}

/** Converts various Android Spanned styles to an AnnotatedString */
fun spannedToAnnotatedString(spanned: Spanned): AnnotatedString = buildAnnotatedString {
    // The plain text goes in first and unchanged, so span offsets from the Spanned index the
    // builder's text directly.
    append(spanned.toString())

    // Any::class.java collects spans of every type; types not matched below, such as links, are
    // dropped without styling.
    spanned.getSpans(0, spanned.length, Any::class.java)
        .forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)

            when (span) {
                is StyleSpan ->
                    when (span.style) {
                        // StyleSpan styles other than these three, such as NORMAL, add no style.
                        Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                        Typeface.BOLD_ITALIC -> addStyle(
                            style = SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                            start = start,
                            end = end
                        )
                    }
                else -> when(span) {
                    is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)

                    is ForegroundColorSpan -> addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
                }
            }
        }
}
