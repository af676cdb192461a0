package app.richtext2

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Applies a web font typeface to the text it covers.
 *
 */
class WebFontSpan(
    val webFamily: String,           // Name of the web font family
    var typeface: Typeface? = null)  // Typeface to apply, nothing is applied while null
    : MetricAffectingSpan() {

    init {
        // An empty family name throws IllegalArgumentException at construction.
        require(webFamily.isNotEmpty()) { "Failed requirement." }
    }

    /**
     * Applies the typeface to the target [Paint], keeping bold/italic from the
     * paint's previous typeface as fake bold and skew.
     */
    private fun applyTypeface(paint: Paint) {
        val tf = typeface ?: return
        // Read before the typeface is replaced; a paint with no typeface counts as normal.
        val oldStyle = paint.typeface?.style ?: Typeface.NORMAL
        paint.typeface = tf
        if (oldStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (oldStyle and Typeface.ITALIC != 0) {
            // A negative skew slants glyphs rightward, standing in for italic.
            paint.textSkewX = -0.25f
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    /**
     * Also applied when measuring, so measured widths match the drawn typeface.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

}
