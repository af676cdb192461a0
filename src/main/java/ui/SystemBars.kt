package ui

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Lets the activity draw behind the system bars (its content pads itself with the bar insets) and
 * sets dark bar icons when [lightBars] is true, light ones otherwise.
 */
fun configureSystemBars(activity: Activity, lightBars: Boolean) {
    val window = activity.window
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowCompat.getInsetsController(window, window.decorView).apply {
        isAppearanceLightStatusBars = lightBars
        isAppearanceLightNavigationBars = lightBars
    }
}
