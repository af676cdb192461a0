/*
 * Extends ArrayList so that each mutation is reported to the observer field, and so that
 * ChainedItem elements keep previous and next links to their neighbours in list order. Single adds
 * and removals send item events, with removals announced both before and after the change. Bulk
 * adds and removeRange send range events, while clear, removeAll and replaceAll send one data-set
 * event. Elements that are not ChainedItem are stored without linking. The list can be written to
 * and read from a Parcel, and addCallback adapts the listener events to the simpler Callback
 * interface.
 */
package ly.img.android.pesdk.utils

import android.os.Parcel
import android.os.Parcelable

import unnamed.ChainedItem
import unnamed.ColorFillSourceCreator
import unnamed.Copyable
import unnamed.DataSourceListener
import unnamed.ObjectCloner

/**
 * This is a modified ArrayList.
 * Also this Class has a observer to notify the data events and it auto links [ChainedItem]s
 *
 * @param <TYPE> the EntryClass
 */
open class DataSourceArrayList<TYPE> : ArrayList<TYPE>, Parcelable, Copyable {
    /**
     * Every notification below goes through this one ObserverList. FilteredDataSourceList
     * registers here when it is given this list as its source.
     */
    val observer: ObserverList = ObserverList()

    constructor() : super()

    // The capacity is not passed on; the list starts with the default capacity.
    constructor(@Suppress("UNUSED_PARAMETER") initialCapacity: Int) : super()
    /**
     * The marker only selects this overload, which does hand the capacity to ArrayList.
     */
    constructor(initialCapacity: Int, @Suppress("UNUSED_PARAMETER") marker: Int) : super(initialCapacity)
    constructor(list: DataSourceArrayList<TYPE>) : super(list)

    /**
     * Reads what writeToParcel wrote, in the same order: version (ignored), size, class, then each
     * value. Each item is linked before super.add, while index i - 1 holds the previous item and i
     * + 1 is still empty, so it chains to its predecessor. Using super.add sends no events.
     */
    constructor(parcel: Parcel) : super() {
        @Suppress("UNUSED_VARIABLE")
        val headerVersion = parcel.readInt()
        val size = parcel.readInt()
        @Suppress("UNCHECKED_CAST")
        val clazz = parcel.readSerializable() as Class<TYPE>?
        for (i in 0 until size) {
            @Suppress("UNCHECKED_CAST")
            val item: TYPE = parcel.readValue(clazz!!.classLoader) as TYPE

            linkNeighbors(i, item)
            super.add(item)
        }
    }

    override fun add(element: TYPE): Boolean {
        val result = super.add(element)
        // After super.add the new element is last, so it links only to its predecessor.
        val index = size - 1
        linkNeighbors(index, element)
        observer.notifyItemInserted(this, index)
        return result
    }

    override fun add(index: Int, element: TYPE) {
        super.add(index, element)
        linkNeighbors(index, element)
        observer.notifyItemInserted(this, index)
    }

    /**
     * Links are set after the whole batch is in, so each item sees its new neighbours. Example: a
     * list of size 3 plus two elements links indices 3 and 4 and reports the range 3 to 5.
     */
    override fun addAll(elements: Collection<TYPE>): Boolean {
        val sizeOffset = size
        val result = super.addAll(elements)
        for (item in elements.withIndex()) {
            val index = item.index + sizeOffset
            linkNeighbors(index, item.value)
        }
        observer.notifyRangeInserted(sizeOffset, sizeOffset + elements.size, this)
        return result
    }

    override fun addAll(index: Int, elements: Collection<TYPE>): Boolean {
        val result = super.addAll(index, elements)
        for (item in elements.withIndex()) {
            linkNeighbors(item.index + index, item.value)
        }
        observer.notifyRangeInserted(index, index + elements.size, this)
        return result
    }


    override fun clear() {
        super.clear()
        observer.notifyDataSetChanged(this)
    }

    /**
     * Only the first equal element is removed, and it goes through removeAt, so observers get the
     * same Removing and Removed events as for removeAt.
     */
    override fun remove(element: TYPE): Boolean {
        if (element == null) {
            for (index in 0 until size) {
                if (get(index) == null) {
                    removeAt(index)
                    return true
                }
            }
        } else {
            for (index in 0 until size) {
                if (element == get(index)) {
                    removeAt(index)?.let { linkNeighbors(-1, it) }
                    return true
                }
            }
        }
        return false
    }

    /**
     * The Removing event comes while the element is still at index, which FilteredDataSourceList
     * needs in order to read it; Removed comes after. linkNeighbors(-1) joins the element's
     * previous and next to each other before clearing its own links.
     */
    override fun removeAt(index: Int): TYPE {
        observer.notifyItemRemoving(this, index)
        val item = super.removeAt(index)
        item?.let { linkNeighbors(-1, it) }
        observer.notifyItemRemoved(this, index)
        return item
    }

    @Suppress("UNCHECKED_CAST")
    fun linkNeighbors(index: Int, item: Any?) {
        if (item is ChainedItem<*>) {
            val chainedItem = item as ChainedItem<Any>
            if (index >= 0) {
                val preItem = getOrNull(index - 1) as? ChainedItem<Any>
                preItem?.setNext(item)
                chainedItem.setPrevious(preItem)

                val nextItem = getOrNull(index + 1) as? ChainedItem<Any>
                nextItem?.setPrevious(item)
                chainedItem.setNext(nextItem)
            } else {
                (chainedItem.getPrevious() as? ChainedItem<Any>)?.setNext(chainedItem.getNext())
                (chainedItem.getNext() as? ChainedItem<Any>)?.setPrevious(chainedItem.getPrevious())
                chainedItem.setPrevious(null)
                chainedItem.setNext(null)
            }
        }
    }

    /**
     * Unlinks each element while it is still in place, between the Removing and Removed range
     * events.
     */
    override fun removeRange(fromIndex: Int, toIndex: Int) {
        observer.notifyRangeRemoving(this, fromIndex, toIndex)
        for (index in fromIndex until toIndex) {
            get(index)?.let { linkNeighbors(-1, it) }
        }
        super.removeRange(fromIndex, toIndex)
        observer.notifyRangeRemoved(fromIndex, toIndex, this)
    }

    override fun removeAll(elements: Collection<TYPE>): Boolean {
        val result = super.removeAll(elements)
        for (item in elements) {
            linkNeighbors(-1, item)
        }
        observer.notifyDataSetChanged(this)
        return result
    }

    override fun set(index: Int, element: TYPE): TYPE {
        // indexOf uses equals, so an equal but distinct element in another slot also triggers the
        // swap.
        val oldIndex = indexOf(element)

        // If element is already elsewhere, the two slots swap. Example: [a, b, c] with set(0, c)
        // gives [c, b, a] and returns a, and both slots send a change event.
        return if (oldIndex >= 0 && oldIndex != index) {
            val oldValue = super.set(index, element)
            super.set(oldIndex, oldValue)
            linkNeighbors(oldIndex, oldValue)
            linkNeighbors(index, element)
            observer.notifyItemChanged(this, oldIndex)
            observer.notifyItemChanged(this, index)
            oldValue
        } else {
            // The order matters: unlinking the old value first points the neighbours at each
            // other, and linking the new one then points them at element. A change event is sent
            // even when element equals the old value.
            val oldValue = super.set(index, element)
            if (element != oldValue) {
                linkNeighbors(-1, oldValue)
                linkNeighbors(index, element)
            }
            observer.notifyItemChanged(this, index)
            oldValue
        }
    }

    /**
     * Replaces all elements and links next and previous with each other.
     *
     * @see [ChainedItem]
     */
    open fun replaceAll(list: List<TYPE>) {
        // super calls avoid per-item events. Links are set in a second pass so both neighbors
        // exist, and the event carries this list.
        super.clear()
        super.addAll(list)
        for (item in list.withIndex()) {
            linkNeighbors(item.index, item.value)
        }
        observer.notifyDataSetChanged(this)
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1) // Version
        val size = size
        dest.writeInt(size)
        // The list's own class is written so the reader can take its class loader for the
        // elements.
        dest.writeSerializable(javaClass)
        for (i in 0 until size) {
            dest.writeValue(get(i))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun copy(): DataSourceArrayList<TYPE> {
        return ObjectCloner.cloneOf(this)
    }

    override fun replaceWith(other: Any) {
        @Suppress("UNCHECKED_CAST")
        replaceAll(other as DataSourceArrayList<TYPE>)
    }

    /** Adds [item] at the end, telling the observers like [add]. */
    fun addItem(item: TYPE) {
        add(item)
    }

    /** Replaces the contents by [list]; the callbacks hear one content change. */
    fun setAll(list: List<TYPE>) {
        replaceAll(list)
    }

    /** Registers [callback] for the changes of this list, through its observer. */
    @Suppress("UNCHECKED_CAST")
    fun addCallback(callback: Callback<TYPE>) {
        // Removing and range-Removing events are dropped, so the callback hears of removals only
        // after they happen, at their old indices.
        observer.register(object : DataSourceListener {
            override fun onDataSetChanged(list: List<Any>) = callback.onContentChanged(list as List<TYPE>)
            override fun onItemInserted(list: DataSourceArrayList<Any>, index: Int) =
                callback.onItemAdded(list as List<TYPE>, index)
            override fun onItemRemoving(list: DataSourceArrayList<Any>, index: Int) {}
            override fun onRangeInserted(start: Int, end: Int, list: List<Any>) =
                callback.onItemRangeAdded(list as List<TYPE>, start, end)
            override fun onItemRemoved(list: DataSourceArrayList<Any>, index: Int) =
                callback.onItemRemoved(list as List<TYPE>, index)
            override fun onRangeRemoving(list: DataSourceArrayList<Any>, start: Int, end: Int) {}
            override fun onRangeRemoved(start: Int, end: Int, list: List<Any>) =
                callback.onItemRangeRemoved(list as List<TYPE>, start, end)
            // set() is the only sender: it puts another item in the slot.
            override fun onItemChanged(list: DataSourceArrayList<Any>, index: Int) =
                callback.onItemReplaced(list as List<TYPE>, index)
        })
    }

    /** Told of each change of the list it is added to with [addCallback]. */
    interface Callback<T> {
        /**
         * addCallback calls neither onItemChanged nor onItemRangeChanged; a slot replaced by set
         * arrives as onItemReplaced.
         */
        fun onItemChanged(data: List<T>, index: Int)
        fun onItemRangeAdded(data: List<T>, startIndex: Int, endIndex: Int)
        fun onItemAdded(data: List<T>, index: Int)
        fun onItemRemoved(data: List<T>, index: Int)
        fun onContentChanged(data: List<T>)
        fun onItemReplaced(data: List<T>, index: Int)
        fun onItemRangeChanged(data: List<T>, startIndex: Int, endIndex: Int)
        fun onItemRangeRemoved(data: List<T>, startIndex: Int, endIndex: Int)
    }

    companion object {
        /**
         * This field must be called CREATOR
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DataSourceArrayList<*>> = ColorFillSourceCreator(23.toByte())
    }
}
