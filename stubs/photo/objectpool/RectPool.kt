/*
 * Stands in for the img.ly SDK's RectPool (not in the first commit, not served): the SDK keeps
 * released Rects for reuse; here each obtain makes a new Rect and a release leaves it to the
 * garbage collector.
 */
package objectpool

import android.graphics.Rect

object RectPool {
    @JvmStatic
    fun obtainWithBounds(left: Int, top: Int, right: Int, bottom: Int): Rect = Rect(left, top, right, bottom)

    @JvmStatic
    fun release(rect: Rect?) {}
}
