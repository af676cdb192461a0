/*
 * Waits until the view has a nonzero measured size, then reports its position in the window to the
 * dashboard once, as an Offset.
 */
package app.library2

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.ui.geometry.Offset

private class AnchorOffsetListener(
    private val view: View,
    private val dashboard: LibraryDashboardFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val width: Int
        val height: Int
        view.apply {
            width = measuredWidth
            height = measuredHeight
        }
        if (width > 0 && height > 0) {
            // Removing the listener here means it reports only once. A zero width or height means
            // the view is not measured yet, so it keeps waiting.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val location = IntArray(2)
            view.getLocationInWindow(location)
            dashboard.updateAnchorOffset(
                Offset(
                    location[0].toFloat(),
                    location[1].toFloat(),
                ),
            )
        }
    }
}
