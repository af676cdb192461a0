/*
 * Shows raw input through a mask: it picks a mask for the text, keeps at most as many characters
 * as the mask has digit slots, and puts the mask's literal characters before them. The result is
 * paired with a MaskOffsetMapper over the same mask to translate cursor offsets. Equality and hash
 * depend only on the mask list.
 */
package textmask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.design.countDigits
import app.design.findBestMatch

class MaskFormatter(private val masks: List<String>) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // Empty masks or empty input are shown unchanged with identity offsets.
        if (masks.isEmpty() || text.text.isEmpty()) return TransformedText(
            text,
            OffsetMapping.Identity
        )

        val text2 = text
        val mask = masks.findBestMatch(text2.text)

        val digits = mask.countDigits()

        val text1 = if (text2.length > digits) text2.take(digits) else text2


        val formatted = AnnotatedString.Builder().apply {
            if (text1.isEmpty()) return@apply
            var textIndex = 0
            var maskIndex = 0
            while (textIndex < text1.length && maskIndex < mask.length) {
                // Literal characters up to the next digit slot are copied before each input
                // character, so mask "(000) 000" with input "12" gives "(12"; trailing literals
                // are not appended.
                if (!mask[maskIndex].isDigit()) {
                    val matchIndex = mask
                        .substring(maskIndex)
                        .firstOrNull { it.isDigit() }
                        ?.let { next -> mask.indexOf(next, maskIndex) }
                        ?: -1
                    append(mask
                        .substring(maskIndex, matchIndex))
                    maskIndex = matchIndex
                }
                append(text1[textIndex++])
                maskIndex++
            }
        }.toAnnotatedString()

        return TransformedText(
            formatted,
            MaskOffsetMapper(mask = mask)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaskFormatter) return false
        if (masks != other.masks) return false
        return true
    }

    override fun hashCode(): Int = masks.hashCode()
}
