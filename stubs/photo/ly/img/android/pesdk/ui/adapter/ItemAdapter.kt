/*
 * Stand-in for the img.ly SDK's list adapter of the editor's option lists (not in the first
 * commit, not served): here only the base of its view holders, which the project's view holders
 * extend. A holder binds its item's data, may make part of it off the main thread first (the async
 * data), and reports a selection or click to the adapter that binds it.
 */
package ly.img.android.pesdk.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerContext

class ItemAdapter {

    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The screen density the holder sizes its previews by. */
        @JvmField
        protected val uiDensity: Float = itemView.resources.displayMetrics.density

        /** Set by the adapter that binds this holder: told when the item is selected or clicked. */
        var onSelection: ((ItemViewHolder) -> Unit)? = null
        var onItemClick: ((ItemViewHolder) -> Unit)? = null

        protected abstract fun bindData(dataObj: Any?)

        /** Data made off the main thread before [bindData] with two arguments; none by default. */
        protected open fun createAsyncData(dataObj: Any?): Any? = null

        protected open fun bindData(dataObj: Any?, asyncData: Any?) {}

        abstract fun setSelectedState(isSelected: Boolean)

        /** Set by the adapter that binds this holder: told when the item's look changed. */
        var onInvalidate: ((ItemViewHolder) -> Unit)? = null

        /** True while the holder's view is attached to the window. */
        @JvmField
        protected var isAttached: Boolean = itemView.isAttachedToWindow

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    isAttached = true
                }

                override fun onViewDetachedFromWindow(v: View) {
                    isAttached = false
                }
            })
        }

        /** The models of the editor the holder's view is shown in. */
        protected val stateHandler: StateHandler
            get() = (itemView.context as StateHandlerContext).stateHandler

        /** Asks the adapter to bind this holder's item again. */
        protected fun dispatchInvalidate() {
            onInvalidate?.invoke(this)
        }

        protected fun dispatchSelection() {
            onSelection?.invoke(this)
        }

        protected fun dispatchOnItemClick() {
            onItemClick?.invoke(this)
        }
    }
}
