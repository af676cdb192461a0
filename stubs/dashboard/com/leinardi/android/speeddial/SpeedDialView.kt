/*
 * Stands in for com.leinardi.android:speeddial (SpeedDialView, SpeedDialActionItem), which Maven
 * Central does not serve: a floating action button that opens a column of action items above it;
 * tapping an item hands it to the OnActionSelectedListener and closes the dial unless the
 * listener keeps it open (returns true). Only the members the dashboard calls.
 */
package com.leinardi.android.speeddial

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.google.android.material.floatingactionbutton.FloatingActionButton

class SpeedDialActionItem(
    @IdRes val id: Int,
    @DrawableRes val fabImageResource: Int,
    val label: String? = null
)

class SpeedDialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnActionSelectedListener {
        fun onActionSelected(actionItem: SpeedDialActionItem): Boolean
    }

    val mainFab: FloatingActionButton = FloatingActionButton(context)
    private val itemViews = mutableListOf<View>()
    private var listener: OnActionSelectedListener? = null

    var isOpen: Boolean = false
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.END or Gravity.BOTTOM
        mainFab.id = generateViewId()
        mainFab.setOnClickListener { if (isOpen) close() else open() }
        addView(mainFab)
    }

    fun addAllActionItems(actionItems: Collection<SpeedDialActionItem>) {
        itemViews.forEach { removeView(it) }
        itemViews.clear()
        for (item in actionItems) {
            val fab = FloatingActionButton(context)
            fab.id = item.id
            fab.setImageResource(item.fabImageResource)
            fab.contentDescription = item.label
            fab.visibility = if (isOpen) View.VISIBLE else View.GONE
            fab.setOnClickListener {
                if (listener?.onActionSelected(item) != true) close()
            }
            itemViews.add(fab)
            addView(fab, childCount - 1)
        }
    }

    fun setOnActionSelectedListener(listener: OnActionSelectedListener?) {
        this.listener = listener
    }

    fun open() {
        isOpen = true
        itemViews.forEach { it.visibility = View.VISIBLE }
    }

    fun close() {
        isOpen = false
        itemViews.forEach { it.visibility = View.GONE }
    }

    fun show() {
        visibility = View.VISIBLE
        mainFab.show()
    }
}
