/*
 * Stands in for the img.ly SDK's RectUtils (not in the first commit, not served): sets the top and
 * bottom of a rect.
 */
package ly.img.android.pesdk.utils

import android.graphics.Rect

object RectUtils {
    @JvmStatic
    fun setVerticalBounds(rect: Rect, top: Float, bottom: Float) {
        rect.top = top.toInt()
        rect.bottom = bottom.toInt()
    }
}
