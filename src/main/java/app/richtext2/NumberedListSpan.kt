package app.richtext2

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.BulletSpan
import app.util2.dpToPx

/*
 *  NumberedListSpan
 *
 *  Draws "<number>." in the leading margin of the first line of a list item,
 *  shifted right according to the list level.
 */

class NumberedListSpan(
    var number: Int,
    val gap: Int,
    var indent: Int,
    val level: Int = 0) // sublevel
  : BulletSpan(indent + gap)  {

    /**
     * Compute the level-based X offset.
     * Returns 32dp * level in pixels (0 for level 0).
     */
    private fun computeLevelOffset(): Int {
        if (level > 0) {
            return Resources.getSystem().dpToPx(32) * level
        }
        else return 0
    }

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
        // The text must be Spanned; any other CharSequence throws ClassCastException here.
        val spanned: Spanned = text as Spanned
        if (!first || start != spanned.getSpanStart(this)
        ) { // Only the first line of the item gets a number.
            return
        }
        /**
         * Apply the AbsoluteSizeSpans at the start of the item to the paint so that
         * the number is drawn at that text size.
         */
        val range: IntRange = IntRange(start, start)
        // The empty range start..start selects size spans at the item's first position; with
        // several, the last one applied sets the size, and the paint is restored after drawing.
        val oldSize = paint.textSize
        for (size in
            spanned.getSpans<AbsoluteSizeSpan>(range.first, range.last, AbsoluteSizeSpan::class.java)) {
            size.updateDrawState(paint as TextPaint)
        }
        val ch = "$number."
        // The x position is measured from the margin edge x, in the direction given by dir; the
        // level's room is the IndentSpan's margin, already counted in x.
        val pos: Float = if (dir < 0) (x - gap) - paint.measureText(ch) else (x + gap).toFloat()
        canvas.drawText(ch, pos, baseline.toFloat(), paint)
        paint.textSize = oldSize
    }

    // Return the distance between the vertical line and the start of the text.
    override fun getLeadingMargin (first: Boolean): Int {
        var levelMargin = 0
        if (level > 0) levelMargin = 10
        // Example: indent 20, gap 10 and density 2.75 (truncated to 2) give 20 + 10 + 20 = 50 at
        // level 0, and 60 at any deeper level.
        return levelMargin + (indent + gap + Resources.getSystem().displayMetrics.density.toInt() * 10)
    }
}
