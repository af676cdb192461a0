/*
 * Stands in for the img.ly SDK's AdjustSlider (not in the first commit, not served): the transform
 * panel's rotation slider, a seek bar between a minimum and a maximum that tells its listener the
 * value the user set.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

open class AdjustSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SeekBar(context, attrs) {

    /** Told when the value changes. */
    fun interface ChangeListener {
        fun onValueChanged(slider: AdjustSlider, value: Float, fromUser: Boolean)
    }

    private var minValue = 0f
    private var maxValue = 1f
    private var listener: ChangeListener? = null

    init {
        max = STEPS
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.onValueChanged(this@AdjustSlider, getValue(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setMin(min: Float) {
        minValue = min
    }

    fun setMax(max: Float) {
        maxValue = max
    }

    fun getValue(): Float = minValue + (maxValue - minValue) * progress / STEPS

    fun setValue(value: Float) {
        val range = maxValue - minValue
        progress = if (range == 0f) 0 else (((value - minValue) / range) * STEPS).toInt().coerceIn(0, STEPS)
    }

    fun setChangeListener(listener: ChangeListener?) {
        this.listener = listener
    }

    private companion object {
        const val STEPS = 1000
    }
}
