package app.compose

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Sets how the activity's status bar icons are drawn: [lightStatusBar] true gives dark icons for a
 * light status bar, false gives light icons.
 */
fun setStatusBarAppearance(activity: Activity, lightStatusBar: Boolean) {
    WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        .isAppearanceLightStatusBars = lightStatusBar
}
