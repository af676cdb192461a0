/*
 * Draws a TextBadgeDrawable reading "NEW" into a bitmap under Robolectric's native graphics mode
 * and inspects the pixels. This checks that alpha 0 and a blue SRC_IN colour filter each change
 * the text as well as the background.
 */
package app.ui2

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The badge's alpha and colour filter reach the text it draws. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextBadgeDrawableTest {
    /**
     * The receiver lambda configures the badge before it draws, and the result is the ARGB pixels
     * in row order.
     */
    private fun drawn(setUp: TextBadgeDrawable.() -> Unit): IntArray {
        val badge = TextBadgeDrawable("NEW", RuntimeEnvironment.getApplication().resources.displayMetrics)
        badge.setUp()
        // The bitmap takes the badge's intrinsic size, so the whole badge lands in it.
        val bitmap = Bitmap.createBitmap(badge.intrinsicWidth, badge.intrinsicHeight, Bitmap.Config.ARGB_8888)
        badge.draw(Canvas(bitmap))
        // With offset 0 and a stride of the bitmap's width, getPixels fills the array row by row
        // with no gaps.
        return IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    }

    @Test
    fun aTransparentBadgeDrawsNoText() {
        // At alpha 0 nothing should show, not even the white text, so no pixel may carry green.
        val pixels = drawn { alpha = 0 }
        // The badge is pink with white text: only the text puts green into a pixel.
        assertTrue(pixels.none { Color.green(it) > 0 })
    }

    @Test
    fun aColourFilterTintsTheText() {
        // SRC_IN keeps each drawn pixel's coverage but replaces its colour with blue.
        val pixels = drawn { colorFilter = PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN) }
        assertTrue(pixels.any { Color.blue(it) > Color.red(it) })
        // Under the filter, the white text no longer adds any green either.
        assertTrue(pixels.none { Color.green(it) > 0 })
    }
}
