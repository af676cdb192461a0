/*
 * A button that shows a sort label and includes the current sort order only when its percentage
 * share of the parent ConstraintLayout's width can hold the widest possible label. The init block
 * measures that widest label once. While attached, the button listens to layout changes of its
 * parent and recomputes fitsWidth whenever the parent width changes. Both that callback and
 * setSortOrder rebuild the text from the stored sortOrder and fitsWidth. With any parent other
 * than a ConstraintLayout, no listener is added and only the short label appears.
 */
package com.melvevex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.OnLayoutChangeListener
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.melvevex.toolkit.R
import labels.labelResId
import sorting.SortOrder
import java.util.Locale

class ContactSortOrderButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs), OnLayoutChangeListener {
    private val maxTextWidth: Int
    private var fitsWidth = false
    private var sortOrder: SortOrder? = null
    private var lastWidth = 0

    /**
     * With withOrder set, the order's own label is formatted into action_sort_with_order;
     * otherwise the plain action_sort text is used.
     */
    private fun getSortLabel(sortOrder: SortOrder, withOrder: Boolean): String {
        return if(withOrder) context.getString(R.string.action_sort_with_order, context.getString(sortOrder.labelResId())) else context.getString(R.string.action_sort)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? ConstraintLayout)?.addOnLayoutChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        (parent as? ConstraintLayout)?.removeOnLayoutChangeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Width is compared because the requestLayout below can lead to further parent layout
        // passes, and those are ignored while the width stays the same.
        if(lastWidth != view.width) {
            lastWidth = view.width
            (parent as? ConstraintLayout)?.let {
                val constraintSet = ConstraintSet()
                constraintSet.clone(it)
                // The order is shown only when the button's percentage width can hold the widest label
                fitsWidth = (it.width * constraintSet.getConstraint(id).layout.widthPercent) > maxTextWidth
                // Before setSortOrder is first called, sortOrder is null, so only fitsWidth is
                // stored for later use.
                sortOrder?.let {
                    text = getSortLabel(it, fitsWidth)
                    requestLayout()
                }
            }
        }
    }

    fun setSortOrder(sortOrder: SortOrder) {
        this.sortOrder = sortOrder
        // Until the first parent width change, fitsWidth is false, so the label appears without
        // the order.
        text = getSortLabel(sortOrder, fitsWidth)
        requestLayout()
    }

    init {
        // Width of the widest upper-cased label including its order
        var initialWidth = 0
        for (order in SortOrder.values()) {
            // Labels are measured upper-cased with Locale.ROOT, so the width does not depend on
            // the device's case rules.
            initialWidth = maxOf(initialWidth, paint.measureText(getSortLabel(order, true).uppercase(Locale.ROOT)).toInt())
        }

        // Horizontal padding is added because the text has to fit inside the padded button.
        maxTextWidth = initialWidth + (paddingLeft + paddingRight)
    }
}
