/*
 * Stands in for the img.ly SDK's BrushToolPreviewView (not in the first commit, not served): the
 * brush panel's popup preview of the brush, a soft dot of the brush's size (in screen pixels) and
 * hardness, drawn anew on render().
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

open class BrushToolPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Turns sizes in screen pixels into the view's own scale (density-independent pixels). */
    class RelativeContext(private val density: Float) {
        fun toRelativeScale(pixels: Float): Double = pixels.toDouble() / density
    }

    private val relativeContext = RelativeContext(resources.displayMetrics.density)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var size = 0f
    private var hardness = 1f

    fun getRelativeContext(): RelativeContext = relativeContext

    /** The brush's diameter, in the view's scale. */
    fun setSize(size: Float) {
        this.size = size
    }

    /** Between 0 (soft edge) and 1 (hard edge). */
    fun setHardness(hardness: Float) {
        this.hardness = hardness
    }

    fun render() = invalidate()

    override fun onDraw(canvas: Canvas) {
        val radius = size * resources.displayMetrics.density / 2f
        if (radius <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        val hard = hardness.coerceIn(0f, 0.999f)
        paint.shader = RadialGradient(
            cx, cy, radius, intArrayOf(Color.WHITE, Color.WHITE, Color.TRANSPARENT),
            floatArrayOf(0f, hard, 1f), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(cx, cy, radius, paint)
    }
}
