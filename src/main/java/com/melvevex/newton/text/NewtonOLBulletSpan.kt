/*
 * Draws a number such as "3." in the leading margin of an ordered list item, shifted right for
 * nested levels.
 */
package com.melvevex.newton.text

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.BulletSpan
import app.util2.dpToPx

class NewtonOLBulletSpan(
    private var number: Int,
    private val gapWidth: Int,
    private var indent: Int,
    private val level: Int
) : BulletSpan(indent + gapWidth) {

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
        val spanned = text as Spanned
        // Requiring start to be the span's own start means the number is drawn once per item, not
        // on each wrapped line or on later paragraphs the span also covers.
        if (first && start == spanned.getSpanStart(this)) {
            // Applies any absolute size at the item's start to the paint, so the number matches
            // the size of the text; the paint is changed in place.
            for (span in spanned.getSpans(start, start, AbsoluteSizeSpan::class.java)) {
                span.updateDrawState(paint as TextPaint?)
            }
            val bullet = "$number."
            var levelIndentationPixels = 0
            // Each nesting level adds 32 dp through dpToPx, so level 2 shifts the number by twice
            // that.
            if (level > 0) levelIndentationPixels = Resources.getSystem().dpToPx(
                    32) * level
            canvas.drawText(bullet, levelIndentationPixels + gapWidth.toFloat(), baseline.toFloat(),
                    paint)
        }
    }

    /**
     * The margin is the same for every line. For example, level 1, gapWidth 20, indent 10 and
     * density 2.75 truncated to 2 give 10 + 20 + 10 + 20 = 60.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        val indentation = if (level > 0) 10 else 0
        return indentation + gapWidth + indent + Resources.getSystem().displayMetrics.density.toInt() * 10
    }
}
