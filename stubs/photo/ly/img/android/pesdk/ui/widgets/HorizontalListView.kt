/*
 * Stands in for the img.ly SDK's HorizontalListView (not in the first commit, not served): the editor's option and
 * tool lists, a RecyclerView laid out in one horizontal row.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class HorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Whether changes of the list's items are animated (the default item animator) or not. */
    fun setAnimated(animated: Boolean) {
        itemAnimator = if (animated) DefaultItemAnimator() else null
    }

    /** Scrolls to [position] of the list, gliding there when [smooth]. */
    fun scrollToPosition(position: Int, smooth: Boolean) {
        if (position < 0) return
        if (smooth) smoothScrollToPosition(position) else scrollToPosition(position)
    }

    /** Scrolls to [position] of the list (the transform and font panels' name). */
    fun scrollToItemPosition(position: Int) = scrollToPosition(position, true)

    /** Shows [item] of the list's adapter as selected. */
    fun selectItem(item: Any?) {
        (adapter as? ly.img.android.pesdk.ui.adapter.ItemAdapter)?.setSelection(item)
    }

    /** Scrolls so that [item] of the list's adapter shows. */
    fun scrollToItem(item: Any?) {
        val position = (adapter as? ly.img.android.pesdk.ui.adapter.ItemAdapter)?.indexOf(item) ?: return
        if (position >= 0) smoothScrollToPosition(position)
    }
}
