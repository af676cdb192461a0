/*
 * Stand-in for the img.ly SDK's list adapter of the editor's option and tool lists (not in the
 * first commit, not served): a RecyclerView adapter over a list of items (DataSourceInterface:
 * each names its layout and view holder class), which reports a click on an item to its listener.
 * A holder binds its item's data, may make part of it first (the async data, made here at once),
 * and reports a selection or click to the adapter that binds it.
 */
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerContext

open class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /** Told when an item of the list is clicked. */
    fun interface OnItemClickListener {
        fun onItemClick(item: AdapterItem?)
    }

    private var items: List<*> = emptyList<Any>()
    private var onItemClickListener: OnItemClickListener? = null

    /** Shows [items]; the list is read anew on each [refresh]. */
    fun setItems(items: List<*>) {
        this.items = items
        notifyDataSetChanged()
    }

    /** Binds [item] anew after its look changed (the option panels' name for [notifyItemChanged]). */
    fun invalidateItem(item: Any?) = notifyItemChanged(item)

    /** The position of [item] in the list, -1 when it is not there. */
    fun indexOf(item: Any?): Int = items.indexOf(item)

    /** Shows [items] (the option panels' name for [setItems]). */
    fun setData(items: List<*>) = setItems(items)

    /** The item shown as selected, null for none. */
    private var selection: Any? = null

    /** Shows [item] as selected (null: none). */
    fun setSelection(item: Any?) {
        val old = selection
        selection = item
        notifyItemChanged(old)
        notifyItemChanged(item)
    }

    /** Shows [item] as selected (the overlay panel's name for [setSelection]). */
    fun setSelectedItem(item: Any?) = setSelection(item)

    /** The position of the selected item, -1 for none. */
    val selectedPosition: Int
        get() = items.indexOf(selection)

    /** The item at [position], null when there is none. */
    fun getItem(position: Int): Any? = items.getOrNull(position)

    /** Whether the list is shown vertically (the font previews) or in a row; the items here have one layout for both. */
    var useVerticalLayout: Boolean = false

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Shows the list's items anew. */
    fun refresh() = notifyDataSetChanged()

    /** Binds [item] anew, if it is in the list. */
    fun notifyItemChanged(item: Any?) {
        val position = items.indexOf(item)
        if (position >= 0) notifyItemChanged(position)
    }

    private fun itemAt(position: Int) = items[position] as DataSourceInterface

    override fun getItemCount(): Int = items.size

    /** The layout stands for the view type; the holder class is taken from the first item that uses it. */
    override fun getItemViewType(position: Int): Int = itemAt(position).getLayoutResourceFor(null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val item = items.first { (it as DataSourceInterface).getLayoutResourceFor(null) == viewType } as DataSourceInterface
        val holder = item.viewHolderClass.getConstructor(View::class.java).newInstance(view) as ItemViewHolder
        holder.onItemClick = { clicked ->
            val position = clicked.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(items[position] as? AdapterItem)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(itemAt(position))
        holder.setSelectedState(items[position] == selection)
    }

    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The screen density the holder sizes its previews by. */
        @JvmField
        protected val uiDensity: Float = itemView.resources.displayMetrics.density

        /** Set by the adapter that binds this holder: told when the item is clicked. */
        var onItemClick: ((ItemViewHolder) -> Unit)? = null

        protected abstract fun bindData(dataObj: Any?)

        /** Data made before [bindData] with two arguments; none by default. */
        protected open fun createAsyncData(dataObj: Any?): Any? = null

        protected open fun bindData(dataObj: Any?, asyncData: Any?) {}

        abstract fun setSelectedState(isSelected: Boolean)

        /** Binds [item]: its data, then the data made from it. */
        fun bind(item: DataSourceInterface) {
            bindData(item)
            item.onBindView(itemView)
            itemView.isEnabled = item.isEnabled
            createAsyncData(item)?.let { bindData(item, it) }
        }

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
            bindingAdapter?.notifyItemChanged(bindingAdapterPosition)
        }

        /** Shows this holder's item as its adapter's selection. */
        protected fun dispatchSelection() {
            (bindingAdapter as? ItemAdapter)?.run { setSelection(getItem(bindingAdapterPosition)) }
        }

        protected fun dispatchOnItemClick() {
            onItemClick?.invoke(this)
        }
    }
}
