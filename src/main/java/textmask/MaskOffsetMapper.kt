package textmask

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Maps cursor offsets between masked text and raw input. Mask digits are input slots; every other
 * mask character is a literal.
 */
internal class MaskOffsetMapper(private val mask: String) : OffsetMapping {
    // Offset in the masked text to offset in the raw input
    override fun transformedToOriginal(masked: Int): Int {
        // Subtracts the literals before the offset: with mask "(00) 00", masked 4 covers "(00)",
        // which holds two literals, so the raw offset is 2.
        return masked - mask.take(masked).count {
            !it.isDigit()
        }
    }

    // Offset in the raw input to offset in the masked text
    override fun originalToTransformed(unmasked: Int): Int {
        var filtered = 0
        var i = 0
        while (i < mask.length - 1 && i < unmasked + filtered) {
            if (!mask[i++].isDigit())
                filtered++
        }
        // Clamped to the end of the last slot, so offsets past the last slot land at the end.
        val end = mask.indexOfLast { it.isDigit() } + 1
        return if (unmasked + filtered >= end) end else unmasked + filtered
    }
}
