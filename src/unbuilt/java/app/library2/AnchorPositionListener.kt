/*
 * Waits for a layout where the view has a nonzero measured width and height, then hands its
 * position in the window to the dashboard once, as an Offset.
 */
package app.library2

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.ui.geometry.Offset

private class AnchorPositionListener(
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
            // The listener unregisters itself before reporting, so later layouts can't report
            // again. Until then, each layout with a zero dimension is skipped.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val location = IntArray(2)
            view.getLocationInWindow(location)
            dashboard.updateAnchorPosition(
                Offset(
                    location[0].toFloat(),
                    location[1].toFloat(),
                ),
            )
        }
    }
}
