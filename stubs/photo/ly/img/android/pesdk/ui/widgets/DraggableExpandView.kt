/*
 * Stands in for the img.ly SDK's DraggableExpandView (not in the first commit, not served): the
 * panel area above an option list that holds a larger list (the sticker grid, the font previews),
 * shown when expanded and hidden when collapsed. The SDK's drag to resize is not here.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class DraggableExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Shows the content. */
    fun expand() {
        visibility = VISIBLE
    }

    /** Hides the content. */
    fun collapse() {
        visibility = GONE
    }
}
