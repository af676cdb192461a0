/*
 * Mirrors a source list into this observable list, keeping only the items the filter accepts (all
 * of them when the filter is null), in source order. Assigning source moves this list's
 * registration to the new list's observer. From then on, each insert, removal and change there is
 * answered here, while applyFilter reconciles everything at once. Because this list is itself a
 * DataSourceArrayList, every item it gains or loses is reported on to its own observers.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.utils.DataSourceArrayList

import unnamed.DataSourceListener
import unnamed.ItemFilter

class FilteredDataSourceList<T> : DataSourceArrayList<T>(0), DataSourceListener {
    var filter: ItemFilter<T>? = null

    /**
     * The initializer does not run this setter, so nothing listens to the default empty list. The
     * identity check keeps a reassignment of the same list from unregistering and registering
     * again.
     */
    var source: DataSourceArrayList<T> = DataSourceArrayList(0)
        set(value) {
            if (field !== value) {
                field.observer.unregister(this, false)

                field = value

                value.observer.register(this)
            }
        }

    fun insertInOrder(index: Int) {
        val item = source[index]
        for (insertIndex in index - 1 downTo 0) {
            val insertBehind = indexOf(source[insertIndex])
            if (insertBehind > -1) {
                add(insertBehind + 1, item)
                return
            }
        }
        add(0, item)
    }

    fun applyFilter() {
        val size = source.size

        for (sourceIndex in 0 until size) {
            val item = source[sourceIndex]

            val contains = contains(item)
            val accepted = filter?.accept(item) ?: true

            if (accepted && !contains) {
                insertInOrder(sourceIndex)
            } else if (!accepted && contains) {
                remove(item)
            }
        }

        removeMissing()
    }

    /**
     * Drops items that are no longer in the source. Stepping i back after removeAt rereads the
     * slot that the next item shifted into.
     */
    fun removeMissing() {
        val size = size
        var i = 0
        // The bound is the size before any removal; out of range reads are swallowed below.
        while (i < size) {
            try {
                val item = this[i]
                if (!source.contains(item)) {
                    removeAt(i)
                    i--
                }
            } catch (e: Exception) {
            }
            i++
        }
    }

    /*
    DataSourceListener interface;
   */

    override fun onDataSetChanged(list: List<Any>) {
        applyFilter()
    }

    override fun onItemInserted(list: DataSourceArrayList<Any>, index: Int) {
        @Suppress("UNCHECKED_CAST")
        val item = source[index] as T

        val filter = this.filter
        if (filter == null || filter.accept(item)) {
            insertInOrder(index)
        } else {
            remove(item)
        }
    }

    override fun onItemRemoving(list: DataSourceArrayList<Any>, index: Int) {
        @Suppress("UNCHECKED_CAST")
        remove(source[index] as T)
    }

    override fun onRangeInserted(start: Int, end: Int, list: List<Any>) {
        for (i in start until end) {
            onItemInserted(list as DataSourceArrayList<Any>, i)
        }
    }

    override fun onItemRemoved(list: DataSourceArrayList<Any>, index: Int) {}

    override fun onRangeRemoving(list: DataSourceArrayList<Any>, start: Int, end: Int) {
        if (start <= end) {
            for (i in start until end) {
                onItemRemoving(list, i)
            }
        }
    }

    override fun onRangeRemoved(start: Int, end: Int, list: List<Any>) {}

    /**
     * removeMissing runs first because set() in the source may have put a new item in this slot,
     * leaving the old one here with no source entry. The new item is then added or dropped
     * according to the filter.
     */
    override fun onItemChanged(list: DataSourceArrayList<Any>, index: Int) {
        removeMissing()

        @Suppress("UNCHECKED_CAST")
        val item = source[index] as T

        val contains = contains(item)
        val accepted = filter?.accept(item) ?: true
        if (accepted && !contains) {
            insertInOrder(index)
        } else if (!accepted && contains) {
            remove(item)
        }
    }
}
