package app.design

/**
 * Represents different phone number formatting rules based on geographic regions
 */
sealed class PhoneNumberFormat(val formats: List<String> = emptyList()) {

    /**
     * Cuts [text] down to the length allowed by the best matching format.
     * Returns [text] unchanged when no format applies.
     */
    fun truncateToFormat(text: String): String {
        val bestFormat = formats.findBestMatch(text)
        if (bestFormat.isEmpty()) return text

        // If no digit count comes back, the full text length is used, so the text is returned
        // whole.
        val maxDigits = formats.countMatchingDigits(text) ?: text.length

        // coerceAtMost keeps the end index within the text, so a count longer than the text cannot
        // throw.
        return text.substring(0, maxDigits.coerceAtMost(text.length))
    }

    data object NorthAmericanNumberingPlan : PhoneNumberFormat(
        listOf("(000) 000-0000")
    )

    data object Australia : PhoneNumberFormat(
        listOf("0 0000 0000", "400 000 000")
    )

    data object UK : PhoneNumberFormat(
        listOf("00 0000 0000", "7000 000000")
    )

    data object NewZealand : PhoneNumberFormat(
        listOf("0 000 0000", "20 000 0000", "200 000 0000")
    )

    data object None : PhoneNumberFormat()
}
