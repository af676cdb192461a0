/*
 * Draws a text label on a filled rounded rectangle whose size is derived from the measured text.
 * Sizes are fixed at construction from the display metrics: 4dp corners and 14sp bold text.
 * setAlpha and setColorFilter only reach the text paint, and the background paint is rebuilt on
 * each draw.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue

class TextBadgeDrawable(private val text: String, displayMetrics: DisplayMetrics, private val textColor: Int = Color.WHITE, private val backgroundColor: Int = Color.argb(255, 255, 0, 128)) : Drawable() {

    private val cornerRadius: Float
    private val textPaint: Paint
    private var textBounds: Rect = Rect()
    private var width: Int = 0
    private var height: Int = 0

    init {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, displayMetrics)
        textPaint = Paint().apply {
            color = textColor
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, displayMetrics)
            isAntiAlias = true
            isFakeBoldText = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
        }
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // The badge is 1.5x the text width and 2x its height, so text bounds of 40x10 px give a
        // 60x20 px badge.
        width = (textBounds.width() * 1.5f).toInt()
        height = (textBounds.height() * 2f).toInt()
    }

    override fun draw(canvas: Canvas) {
        textPaint.style = Paint.Style.FILL

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val radius = cornerRadius
        val backgroundPaint = Paint().apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }

        canvas.drawRoundRect(rectF, radius, radius, backgroundPaint)
        // Centers the text horizontally and puts its baseline at the bottom of a vertically
        // centered text box: for 40x10 text in 60x20, x = 10 and y = 10 + 5 = 15.
        canvas.drawText(text, (width - textBounds.width()) / 2f, textBounds.height() + ((height - textBounds.height()) / 2f), textPaint)
    }

    /**
     * The intrinsic size is the derived badge size, so views that size this drawable use it.
     */
    override fun getIntrinsicHeight(): Int = height

    override fun getIntrinsicWidth(): Int = width

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }
}
