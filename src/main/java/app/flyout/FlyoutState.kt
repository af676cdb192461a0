package app.flyout

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * State controller used by the Flyout infrastructure.
 */
class FlyoutState(
    initial: Rect,
    expanded: Boolean,
    dismissable: Boolean
) {
    /**
     * Structural equality means that assigning an equal Rect, as repeated layout passes do, does
     * not notify readers.
     */
    var bounds: Rect by mutableStateOf(initial, structuralEqualityPolicy())
    var placement: Placement by mutableStateOf(Placement.BOTTOM)
    var scrollOffset: Int by mutableIntStateOf(0)
    /**
     * A val delegate has no setter, so expanded keeps its constructed value for the life of this
     * state.
     */
    val expanded: Boolean by mutableStateOf(expanded)
    var dismissable: Boolean by mutableStateOf(dismissable)

    private var popupPosition = IntOffset.Zero

    val positionProvider = object : PopupPositionProvider {
        /*
         * This function is called when the popup position is calculated
         * During the first measurement, the anchor bounds are zeroed.
         * In that case, the last position is returned to avoid any calculation
         * considering an anchor rect with zero width or height.
         * */
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            if (!hasAnchorSize()) return popupPosition

            // When expanded, both edges collapse to the anchor's vertical center, so the popup
            // starts from the middle of the anchor instead of its top or bottom.
            val startAnchorY = if (this@FlyoutState.expanded) bounds.center.y.toInt() else bounds.top.toInt()
            val endAnchorY = if (this@FlyoutState.expanded) bounds.center.y.toInt() else bounds.bottom.toInt()

            // Vertical
            val isSpaceEnoughToDisplayBelow =
                endAnchorY + popupContentSize.height < windowSize.height
            // The fit check is strict: anchor bottom 900, popup 200 and window 1100 do not fit, so
            // the popup goes on top. placement is state, so writing it here notifies its readers
            // on every pass.
            placement =
                if (isSpaceEnoughToDisplayBelow) Placement.BOTTOM else Placement.TOP
            val y = if (isSpaceEnoughToDisplayBelow) {
                endAnchorY // Display below the anchor rectangle
            } else {
                startAnchorY - popupContentSize.height // Display above the anchor rectangle
            }

            // Horizontal
            val halfPopupWidth = (popupContentSize.width / 2).toFloat()
            val windowWidth = windowSize.width

            // A centered popup past the right edge is pinned one pixel inside it. With window
            // 1000, popup 400, center 900 and anchorBounds.left 0, x is 599 and scrollOffset is
            // 101.
            val anchorX = if (bounds.center.x + halfPopupWidth > windowWidth) {
                scrollOffset =
                    ((bounds.center.x - windowWidth + halfPopupWidth) + 1).toInt() - anchorBounds.left
                windowSize.width - popupContentSize.width - 1 + anchorBounds.left
            } else if (bounds.center.x - halfPopupWidth < 0) {
                // Past the left edge, the popup is pinned at x = 1 and scrollOffset goes negative:
                // center 100 with popup 400 gives -99.
                scrollOffset =
                    ((bounds.center.x - halfPopupWidth) + 1).toInt() - anchorBounds.left
                1 + anchorBounds.left
            } else {
                scrollOffset = 0
                (bounds.center.x - halfPopupWidth).toInt() + anchorBounds.left
            }
            // Stored so the zero-size branch above can return it again.
            popupPosition = IntOffset(anchorX, y)
            return popupPosition
        }
    }

    fun hasAnchorSize(): Boolean {
        // toInt truncates, so a side shorter than one pixel counts as zero.
        return bounds.width.toInt() != 0 && bounds.height.toInt() != 0
    }

    enum class Placement {
        TOP, BOTTOM
    }
}
