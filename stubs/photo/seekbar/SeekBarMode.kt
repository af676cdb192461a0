/*
 * Stands in for the img.ly SDK's slider mode of the sticker options panel (not in the first commit,
 * imported through a placeholder name): which sticker adjustment the panel's slider edits, with the
 * slider's range for it. NONE hides the slider.
 */
package seekbar

enum class SeekBarMode(val min: Float, val max: Float) {
    NONE(-1f, 1f),
    CONTRAST(-1f, 1f),
    BRIGHTNESS(-1f, 1f),
    SATURATION(-1f, 1f),
    OPACITY(0f, 1f)
}
