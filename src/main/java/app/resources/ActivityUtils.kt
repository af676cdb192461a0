package app.resources

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import app.changeevent.Screen
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity

// Navigates up to the dashboard with the Library screen selected
fun Activity.navigateToLibrary(): Intent {
    // The intent is returned after navigating, so callers see the exact extras and flags used.
    val intent = Intent(this, LegacyDashboardActivity::class.java).apply {
        putExtra("selected_dashboard", Screen.Library)
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }

    navigateUpTo(intent)
    return intent
}

// Convenience method to find an Activity from a Context
fun Context.findActivity(): Activity? {
    // Walks the baseContext chain and returns null when it ends at a non-Activity context.
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
