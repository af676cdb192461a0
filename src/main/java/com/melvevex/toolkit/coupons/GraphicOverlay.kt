/*
 * Draws a scanner-style mask over the whole view: a dark fill, a centred square cutout and four
 * translucent white corner brackets. With no bitmap set, the cutout is cleared so whatever lies
 * beneath the view shows through. Once setBitmap supplies an image and a source region, the screen
 * is darkened further and that region is scaled into the cutout on a white fill. The cutout square
 * is sized once, on the first draw, from this view's size and the position of a sibling text view,
 * and is then reused.
 */
package com.melvevex.toolkit.coupons

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvevex.toolkit.R
import overlay.Corner

class GraphicOverlay(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    /**
     * Region of the bitmap that is drawn into the cutout; it must be non-null whenever bitmap is,
     * because onDraw dereferences it with !!.
     */
    private var sourceRect: Rect? = null

    private val clearPaint: Paint = Paint()
    private val dimPaint: Paint = Paint()
    private val darkPaint: Paint = Paint()
    private val cornerPaint: Paint = Paint()
    private val borderPaint: Paint = Paint()
    private var actionBarHeight = 0

    /**
     * Stays null until the first onDraw and is never reset after that, so a later size change
     * keeps the first square.
     */
    private var cutoutRect: Rect? = null

    init {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight =
                TypedValue.complexToDimensionPixelSize(typedValue.data, Resources.getSystem().displayMetrics)
        }
        with(clearPaint) {
            color = 0
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        // SRC mode makes these fills replace the pixels beneath instead of blending with them;
        // darkPaint's higher alpha gives a darker mask than dimPaint.
        with(dimPaint) {
            color = 0xff000000.toInt()
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            alpha = 0x8c
        }
        with(darkPaint) {
            color = 0xff000000.toInt()
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            alpha = 0xd8
        }
        with(cornerPaint) {
            color = 0xffffffff.toInt()
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            alpha = 0x8c
        }
        with(borderPaint) {
            color = 0xffffffff.toInt()
            style = Paint.Style.FILL
        }
    }

    private fun computeCutoutRect() {
        // Throws ClassCastException if the parent is not a ViewGroup, and the sibling with id
        // scanCardInfo must be found in that parent.
        val container = parent as ViewGroup
        val cardInfo = container.findViewById<TextView>(R.id.scanCardInfo)
        val metrics = Resources.getSystem().displayMetrics
        // The square's side is the smaller of the height left after twice the card info's bottom
        // edge and half the width; for example, 1080x1920 with a bottom of 400 gives min(1120,
        // 540) = 540.
        val size0 = Math.min(height - cardInfo.bottom * 2, width / 2)
        var left = width / 2 - size0 / 2
        var right = left + size0
        var bottom = height / 2 - size0 / 2 + size0
        var top = height / 2 - size0 / 2
        // Cap the cutout at two inches on screen
        val sizeInches = size0 / metrics.xdpi
        if (sizeInches > 2) {
            // Each edge moves in by half the excess so the square stays centred; for example, 1000
            // px at an xdpi of 400 is 2.5 in, so 100 px comes off each side, leaving 800 px.
            val reducePx = ((sizeInches - 2) * metrics.xdpi / 2).toInt()
            left += reducePx
            right -= reducePx
            bottom -= reducePx
            top += reducePx
        }
        cutoutRect = Rect(left, top, right, bottom)
    }

    private fun cornerRect(corner: Corner, cutoutRect: Rect): Rect {
        // Each bracket's side is a quarter of the cutout width, and each bracket sticks out by a
        // sixth of that; a 540 px cutout gives 135 px squares reaching 22 px outside each corner.
        val width = cutoutRect.width() / 4
        val extra = width / 6

        var left = cutoutRect.left - extra
        var top = cutoutRect.top - extra
        var right = cutoutRect.right + extra
        var bottom = cutoutRect.bottom + extra

        when (corner) {
            Corner.TOP_LEFT -> {
                right = left + width
                bottom = top + width
            }
            Corner.TOP_RIGHT -> {
                left = right - width
                bottom = top + width
            }
            Corner.BOTTOM_LEFT -> {
                right = left + width
                top = bottom - width
            }
            Corner.BOTTOM_RIGHT -> {
                left = right - width
                top = bottom - width
            }
        }
        return Rect(left, top, right, bottom)
    }

    fun setBitmap(bitmap: Bitmap?, sourceRect: Rect?) {
        this.bitmap = bitmap
        this.sourceRect = sourceRect
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cutoutRect == null) computeCutoutRect()
        val b = bitmap
        if (b != null) {
            canvas.drawPaint(darkPaint)
            // The corners are drawn before the cutout so the cutout fill covers their inner part,
            // leaving only the L-shaped rims outside the square visible.
            Corner.values().forEach { canvas.drawRect(cornerRect(it, cutoutRect!!), cornerPaint) }
            canvas.drawRect(cutoutRect!!, borderPaint)
            canvas.drawBitmap(b, sourceRect!!, cutoutRect!!, borderPaint)
        } else {
            canvas.drawPaint(dimPaint)
            Corner.values().forEach { canvas.drawRect(cornerRect(it, cutoutRect!!), cornerPaint) }
            // CLEAR sets the cutout's pixels to transparent instead of painting over them.
            canvas.drawRect(cutoutRect!!, clearPaint)
        }
    }

    fun clear() {
        setBitmap(null, null)
    }
}
