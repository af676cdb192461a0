package app.richtext2

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * A [ReplacementSpan] that draws [spanText] in place of the spanned range of text, using the
 * character styles applied to that range.
 */
abstract class RenderableSpan(
  private val spanText: String,
  val isInteractive: Boolean,
  val renderForPublish: String
) : ReplacementSpan() {

  /** The text drawn in place of the spanned range. */
  val renderedValue: String get() = spanText

  override fun draw(
    canvas: Canvas,
    text: CharSequence?,
    start: Int,
    end: Int,
    x: Float,
    top: Int,
    y: Int,
    bottom: Int,
    paint: Paint
  ) {
    // Text must be Spanned, or the cast throws ClassCastException.
    val spans = (text as Spanned)
      .getSpans<CharacterStyle>(start, end, CharacterStyle::class.java)
    for (span in spans) {
      // Applies the range's other character styles, such as colours, to the shared paint before
      // drawing.
      if (span !is RenderableSpan) {
        span.updateDrawState(paint as TextPaint)
      }
    }

    // Draws spanText at baseline y instead of the underlying characters.
    canvas.drawText(spanText, 0, spanText.length, x, y.toFloat(), paint)
  }

  override fun getSize(
    paint: Paint,
    text: CharSequence?,
    start: Int,
    end: Int,
    fm: Paint.FontMetricsInt?
  ): Int = paint.measureText(spanText).roundToInt()
}
