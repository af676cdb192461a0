/*
 * Stands in for the img.ly SDK's view helpers (not in the first commit, imported through a
 * placeholder name): the part of the window a view's root shows (above the keyboard) and a view's
 * top on the screen.
 */
package viewtools

import android.graphics.Rect
import android.view.View

object ViewUtils {
    @JvmStatic
    fun getVisibleFrame(view: View): Rect = Rect().also { view.getWindowVisibleDisplayFrame(it) }

    @JvmStatic
    fun getScreenY(view: View): Float {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1].toFloat()
    }
}
