/*
 * Reserves no margin. It shifts the canvas right only when drawing the layout's last line, and
 * only when that line does not end in a newline. The shift is the sum of the line's left and right
 * insets, and it is not restored here.
 */
package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.text.layout.Spacing

class LastLineIndentSpan : LeadingMarginSpan {
  override fun getLeadingMargin(first: Boolean): Int {
    return 0
  }

  override fun drawLeadingMargin(
    c: Canvas?,
    p: Paint?,
    x: Int,
    dir: Int,
    top: Int,
    baseline: Int,
    bottom: Int,
    text: CharSequence?,
    start: Int,
    end: Int,
    first: Boolean,
    layout: Layout?
  ) {
    layout ?: return
    p ?: return
    val lineForOffset = layout.getLineForOffset(start)
    val inLastLine = lineForOffset == layout.lineCount - 1
    val noNewLine = Spacing.endsWithoutNewline(layout, lineForOffset)
    if (inLastLine && noNewLine) {
      val left = LineInsets.leftInset(layout, lineForOffset, p)
      val right = LineInsets.rightInset(layout, lineForOffset, p)
      val space = left + right
      // For example, insets of 4f and 6f translate by 10f, while zero insets skip the translation.
      if (space == 0f) return
      c!!.translate(space, 0f)
    }
  }
}
