/*
 * A horizontal scroll view that inflates its filter layout into itself during construction, so the
 * content exists once the view is created.
 */
package com.melvevex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import app.resources.Layouts

class ScrollableFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {
    init {
        View.inflate(context, Layouts.scrollableFilterView, this)
    }
}
