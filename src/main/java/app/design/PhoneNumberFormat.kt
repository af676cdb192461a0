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

/**
 * Digit count of the longest format matching [text]; falls back to the longest
 * format without significant digits, then to the last format.
 */
fun List<String>.countMatchingDigits(text: String): Int? {
    // Of the matching formats, the one with the most digits sets the input limit.
    val format = this
        .filter { it.matchesPrefix(text) }
        .maxByOrNull { it.countDigits() }
        ?: this
            .filter {
                // Fallback for formats made only of zero digits that still hold every typed
                // character.
                it.isNotEmpty() &&
                        it.nonZeroDigits().isEmpty() &&
                        it.countDigits() >= text.length
            }
            .maxByOrNull { it.countDigits() }
        ?: this.lastOrNull()
        ?: return null
    return format.countDigits()
}

/**
 * Shortest format matching [text]; falls back to the shortest format without
 * significant digits, then to the last format, or an empty string.
 */
fun List<String>.findBestMatch(text: String): String {
    // minByOrNull keeps the first of equal digit counts, so the descending sort by significant
    // digits breaks ties. Of "+1 000" and "+7 000", "+7 000" wins.
    return this
        .filter { it.matchesPrefix(text) }
        .sortedWith { a, b -> compareValues(b.nonZeroDigits(), a.nonZeroDigits()) }
        .minByOrNull { it.countDigits() }
        ?: this
            .filter {
                it.isNotEmpty() &&
                        it.nonZeroDigits().isEmpty() &&
                        it.countDigits() >= text.length
            }
            .minByOrNull { it.countDigits() }
        ?: this.lastOrNull() ?: ""
}

private fun String.matchesPrefix(input: String): Boolean {
    // The first input.length non-zero format digits must begin the input. Format "7 000" with
    // input "79": take is "7", which begins "79". The format's 4
    // digits are at least the 2 typed, so it matches.
    val take = nonZeroDigits().take(input.length)
    return isNotEmpty() &&
            input.isNotEmpty() &&
            take.isNotEmpty() &&
            input.startsWith(take) &&
            countDigits() >= input.length
}

/**
 * Zero digits are left out, so a format's zeros never have to match the input.
 */
fun String.nonZeroDigits(): String = filter { it.isDigit() && it != '0' }

fun String.countDigits(): Int = count { it.isDigit() }
