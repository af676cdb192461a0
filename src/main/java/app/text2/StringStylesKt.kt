/*
 * Helpers for building and styling Compose AnnotatedStrings. replaceRegex rebuilds text with regex
 * matches swapped for styled replacements. styleFirstOccurrence and styleTag style only the first
 * occurrence of a plain substring, and they return the input unchanged when it is absent.
 */
package app.text2

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

fun String.toAnnotatedString(): AnnotatedString = AnnotatedString(this)

fun CharSequence.replaceRegex(regex: Regex, transform: (MatchResult) -> AnnotatedString?): AnnotatedString {
    var currentIndex = 0

    return buildAnnotatedString {
        for (matchResult in regex.findAll(this@replaceRegex)) {
            // A null transform result keeps the original match text: it is skipped here and later
            // copied as part of the next gap or the tail.
            val replacement = transform(matchResult) ?: continue

            if (matchResult.range.first > currentIndex) {
                val substring = this@replaceRegex.subSequence(currentIndex, matchResult.range.first)
                append(substring)
            }
            append(replacement)
            // range.last is inclusive, so a match at 2..4 moves currentIndex to 5.
            currentIndex = matchResult.range.last + 1
        }

        // rest of the string after the last match
        if (currentIndex < this@replaceRegex.length) {
            val substring = this@replaceRegex.subSequence(currentIndex, this@replaceRegex.length)
            append(substring)
        }
    }
}

fun AnnotatedString.styleFirstOccurrence(subText: String, style: SpanStyle): AnnotatedString {
    val index = text.indexOf(subText)
    return if (index > -1) {
        AnnotatedString.Builder(this).apply {
            addStyle(style, index, index + subText.length)
        }.toAnnotatedString()
    } else this
}

fun AnnotatedString.styleTag(tag: String, style: SpanStyle): AnnotatedString {
    val index = text.indexOf(tag)
    return if (index > -1) {
        AnnotatedString.Builder(this).apply {
            addStyle(style, index, index + tag.length)
            // The tag text is used as both the annotation tag and its value, so the range can
            // later be looked up by that tag.
            addStringAnnotation(tag = tag, annotation = tag, start = index, end = index + tag.length)
        }.toAnnotatedString()
    } else this
}
