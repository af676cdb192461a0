package lifecycle

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** What a screen leaves behind on its activity when it goes. */
object LifecycleHelper {
    /** Hides the soft keyboard a field of the leaving screen may have opened. */
    fun clear(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
