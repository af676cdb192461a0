package ui.theme

/** Corner radii of the theme's rounded surfaces, in dp. */
object Corners {
    const val medium = 8
}
