/*
 * Extension helpers on View that show or hide the soft keyboard through the system
 * InputMethodManager, and toggle visibility.
 */
package app.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.showKeyboard(flags: Int = InputMethodManager.SHOW_IMPLICIT) {
    // The keyboard is requested only if this view takes focus; otherwise the call does nothing.
    if (requestFocusFromTouch()) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
        imm.showSoftInput(this, flags, null)
    }
}

fun View.hideKeyboard(flags: Int) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, flags)
}

fun View.setVisible(visible: Boolean) {
    // Hidden views use GONE rather than INVISIBLE, so they take no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}
