package app.compose

import java.util.Locale

// Maps the two letters of the country code to regional indicator symbols
fun CountryCode.countryFlagEmoji(): String {
    // Letters A–Z map to U+1F1E6 onward, so "CA" gives U+1F1E8 U+1F1E6.
    val firstLetter = Character.codePointAt(name, 0) - 0x41 + 0x1F1E6
    val secondLetter = Character.codePointAt(name, 1) - 0x41 + 0x1F1E6
    return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
}

fun CountryCode.countryDisplayName(): String {
    val locale = Locale("", name)
    return locale.displayCountry
}
