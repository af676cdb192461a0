/*
 * An image view whose height follows its width. A positive heightRatio sets the height to width
 * times ratio; otherwise normal measuring applies.
 */
package com.melvevex.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class DynamicHeightImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    var heightRatio: Double = 0.0
        set(ratio) {
            if (ratio != field) {
                field = ratio
                // Only an actual change triggers a new layout pass, so setting the same ratio
                // again costs nothing.
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (heightRatio > 0.0) {
            // The width is taken from the spec's size whatever its mode. For example, 400 px wide
            // with a ratio of 0.75 gives 300 px tall.
            val initialWidth = MeasureSpec.getSize(widthMeasureSpec)
            val height = (initialWidth * heightRatio).toInt()
            setMeasuredDimension(initialWidth, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
