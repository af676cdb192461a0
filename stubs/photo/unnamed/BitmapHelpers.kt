/*
 * Stand-in for the img.ly SDK's bitmap helpers (not in the first commit, imported through
 * placeholder names): its bitmap allocation and the 1 x 1 placeholder shown where an image has
 * no size.
 */
package unnamed

import android.graphics.Bitmap

object BitmapAllocator {
    @JvmStatic
    fun createBitmap(width: Int, height: Int): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
}

object PlaceholderBitmap {
    @JvmField
    val BITMAP: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}
