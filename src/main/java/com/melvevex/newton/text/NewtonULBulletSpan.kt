/*
 * Draws a filled circle in the margin of an unordered list item, indented per nesting level.
 */
package com.melvevex.newton.text

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.BulletSpan
import app.util2.dpToPx

class NewtonULBulletSpan(private val gapWidth: Int, private val indent: Int, private val radius: Int,
                         private val level: Int) : BulletSpan(indent + gapWidth, 0) {

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        l: Layout?
    ) {
        // The bullet is drawn on the first line of each paragraph only, so wrapped lines stay
        // bare.
        if (first) {
            val style = paint.style
            // The incoming paint style is saved and restored afterwards, so text drawn after this
            // still uses the caller's style.
            paint.style = Paint.Style.FILL
            val yPosition = (top + bottom) / 2.0f
            var levelIndentationPixels = 0
            if (level > 0) levelIndentationPixels = Resources.getSystem().dpToPx(32) * level
            // dir is -1 for right-to-left text, which moves the centre left by one radius instead
            // of right; y is the middle of the line.
            canvas.drawCircle(levelIndentationPixels + (gapWidth + radius * dir).toFloat(), yPosition, radius.toFloat(),
                    paint)
            paint.style = style
        }
    }

    /**
     * Unlike the ordered span, the level adds nothing here. For example, gapWidth 16, indent 8 and
     * density 3.0 give 16 + 8 + 30 = 54.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return gapWidth + indent + Resources.getSystem().displayMetrics.density.toInt() * 10
    }
}
