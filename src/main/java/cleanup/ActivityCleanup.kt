package cleanup

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Lets go of what app-wide services still hold of an activity that is being destroyed. */
object ActivityCleanup {
    fun release(activity: Activity) {
        val focused = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }
}
