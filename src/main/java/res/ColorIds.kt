/*
 * Each property is a string resource id taken from the photo editor's colour titles. Callers refer
 * to the text and background colour entries by these names.
 */
package res

import com.melvevex.toolkit.R

/** Titles of the photo editor's colour entries (text and background colours). */
object ColorIds {
    /**
     * COLOR_OPACITY is backed by the pipettable-colour title string.
     */
    val COLOR_OPACITY: Int = R.string.pesdk_common_title_pipettableColor
    val COLOR_NONE: Int = R.string.pesdk_common_title_colorNone
    val COLOR_WHITE: Int = R.string.pesdk_common_title_colorWhite
    val COLOR_GRAY: Int = R.string.pesdk_common_title_colorGray
    val COLOR_BLACK: Int = R.string.pesdk_common_title_colorBlack
    val COLOR_BLUE: Int = R.string.pesdk_common_title_colorBlue
    val COLOR_CYAN: Int = R.string.pesdk_common_title_colorCyan
    val COLOR_GREEN: Int = R.string.pesdk_common_title_colorGreen
    val COLOR_YELLOW: Int = R.string.pesdk_common_title_colorYellow
    val COLOR_PURPLE: Int = R.string.pesdk_common_title_colorPurple
    val COLOR_ORANGE: Int = R.string.pesdk_common_title_colorOrange
    val COLOR_RED: Int = R.string.pesdk_common_title_colorRed
    val COLOR_BROWN: Int = R.string.pesdk_common_title_colorBrown
    val COLOR_ROSE: Int = R.string.pesdk_common_title_colorRose
    val COLOR_CERISE: Int = R.string.pesdk_common_title_colorCerise
    val COLOR_DARK_BLUE: Int = R.string.pesdk_common_title_colorDarkBlue
    val COLOR_DARK_GREEN: Int = R.string.pesdk_common_title_colorDarkGreen
}
