package app.compose

import app.design.AccessibleItem

data class CountryPickerItem(
    override val id: String,
    val flagEmoji: String,
    val phonePrefix: String,
    val countryName: String,
    val displayFormat: DisplayFormat = DisplayFormat.SHORT
) : AccessibleItem {

    /**
     * The title is computed once at construction from displayFormat.
     */
    override val title : String = when (displayFormat) {
        DisplayFormat.SHORT -> "$flagEmoji  $countryName"
        // The "+" is added here, so phonePrefix should hold only digits.
        DisplayFormat.LONG -> "$flagEmoji  $countryName (${id}) +$phonePrefix"
    }

    /**
     * Screen readers hear only the name, not the emoji, code or prefix.
     */
    override val contentDescription : String
        get() = countryName

    enum class DisplayFormat {
        SHORT,  // Only flag and country name (default)
        LONG    // Flag, country name, country id, and phone code
    }
}
