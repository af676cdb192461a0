package app.library2

/**
 * How the image picker lays out its files: a list or a grid. Stored by ordinal
 * (AppPreferences.imagePickerDisplay, default index 0), so the entry order must stay.
 */
enum class DisplayType {
    List,
    Grid,
}
