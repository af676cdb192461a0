/*
 * Stand-in for the img.ly SDK's blend modes of overlays and stickers (not in the first commit,
 * imported through placeholder names). Only the mode the code names is here: no renderer blends.
 */
package unnamed

enum class BlendMode {
    NORMAL
}
