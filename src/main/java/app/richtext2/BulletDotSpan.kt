package app.richtext2

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.BulletSpan
import app.util2.dpToPx

/*
 *  BulletDotSpan
 *
 *  Draws a filled circle as the bullet on the first line, shifted right
 *  according to the list level.
 */
class BulletDotSpan(
    val indent: Int,    // indent of entire line before bullet
    val gap: Int,       // gap between bullet and text after the bullet
    color: Int,         // Color of the bullet, if set to 0 the drawing color is used
    val radius: Int,    // radius of bullet in pixels
    val level: Int = 0) // sublevel

  : BulletSpan(gap + indent, color) {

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
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Only a paragraph's first line gets a dot; wrapped lines just keep the margin.
        if (first) {
            // Color and style are saved and restored so the shared paint is unchanged for the text
            // drawn after.
            var oldColor = 0
            var oldStyle = p.style

            if (color != 0) {
                oldColor = p.color
                p.color = color
            }

            p.style = Paint.Style.FILL
            val yCenter = (top + bottom) / 2f
            // The centre lies radius past indent, measured from x in the direction dir: indent 8
            // and radius 4 give x + 12 for dir 1. The level's room is the IndentSpan's margin,
            // already counted in x.
            c.drawCircle((x + dir * (indent + radius)).toFloat(), yCenter, radius.toFloat(), p)

            if (color != 0) {
                p.color = oldColor
            }
            p.style = oldStyle
        }
    }

    // Return the distance between the vertical line and the start of the text.
    override fun getLeadingMargin (first: Boolean): Int {
        // Level adds no margin here; indent 8, gap 6 at density 3 give 8 + 6 + 30 = 44.
        return indent + (gap + Resources.getSystem().displayMetrics.density.toInt() * 10)
    }

}  // end of BulletDotSpan
