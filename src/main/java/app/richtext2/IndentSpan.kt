/*
 * Paragraph style that indents text by a margin proportional to its level, drawing nothing there.
 */
package app.richtext2

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.util2.dpToPx

class IndentSpan(val indent: Int) : LeadingMarginSpan {

  // Each indent level adds 32dp of margin.
  override fun getLeadingMargin(first: Boolean): Int {
    // The first flag is ignored, so wrapped lines get the same margin; indent 0 yields none.
    return indent * Resources.getSystem().dpToPx(32)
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
    layout: Layout
  ) {}
}
