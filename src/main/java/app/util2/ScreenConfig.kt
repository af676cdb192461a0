package app.util2

import android.app.Activity
import android.content.res.Configuration

class ScreenConfig(activity: Activity) {

    /**
     * Read once at construction. Later configuration changes are not seen.
     */
    private val configuration = activity.resources.configuration

    fun isXLarge(): Boolean =
        configuration.smallestScreenWidthDp >= 720

    fun isLarge(): Boolean = configuration.smallestScreenWidthDp >= 600

    fun isLandscape(): Boolean =
        configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isPhone(): Boolean = !isTablet()

    /** The library's folder pane can be shown and hidden: in landscape on tablets, in portrait on large screens. */
    fun canToggleFoldersInLandscape(): Boolean = isTablet()

    fun canToggleFoldersInPortrait(): Boolean = isLarge()

    /**
     * The 600dp smallest-width threshold is the same one isLarge uses.
     */
    fun isTablet(): Boolean = configuration.smallestScreenWidthDp >= 600

    companion object
}
