/*
 * Stands in for the img.ly SDK's ColorPickerView (not in the first commit, not served): the colour
 * panels' expandable picker. It shows the selected colour above a hue strip; a touch on the strip
 * picks the hue under it (full saturation and value) and tells the listener.
 */
package ly.img.android.pesdk.ui.widgets.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

open class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** Told when the user picks a colour. */
    fun interface SelectionListener {
        fun onColorPickerSelection(color: Int)
    }

    private var listener: SelectionListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The colour shown as selected. */
    var selectedColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val half = height / 2f
        paint.shader = null
        paint.color = selectedColor
        canvas.drawRect(0f, 0f, width.toFloat(), half, paint)
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, half, width.toFloat(), height.toFloat(), paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            val hue = (event.x / width).coerceIn(0f, 1f) * 360f
            selectedColor = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
            listener?.onColorPickerSelection(selectedColor)
        }
        return true
    }
}
