package ui.theme

/** Corner radii of the design scale, in dp; [full] rounds any pill-sized shape completely. */
object RiseRadius {
    const val full = 9999
}
