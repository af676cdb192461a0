/*
 * Keeps a filtered copy of a source list of id items in step with it, answering the inserts,
 * removals and changes the source reports by adding accepted items and dropping rejected or
 * vanished ones. insertInOrder places an item right after its nearest preceding source item
 * already present here, so the copy keeps source order. applyFilter reconciles the whole list at
 * once and is what onDataSetChanged runs. The per-item events do the same work for one index.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

import unnamed.DataSourceListener
import unnamed.IdItemFilter

/**
 * @see FilteredDataSourceList
 */
class FilteredDataSourceIdItemList<T : AbstractIdItem> : DataSourceIdItemList<T>(), DataSourceListener {
    /**
     * Must be set before any listener call or applyFilter runs, since reading a lateinit property
     * earlier throws.
     */
    lateinit var source : DataSourceArrayList<T>
    var filter : IdItemFilter? = null

    /**
     * Example: with source [a, b, c, d], this list [a, d] and index 2, b is absent and a sits at
     * 0, so c goes in at 1, giving [a, c, d]. If no earlier source item is here, the item goes
     * first.
     */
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
        val item = source[index]

        if (filter?.accept(item) != false) {
            insertInOrder(index)
        } else {
            remove(item)
        }
    }

    /**
     * This runs before the source drops the item, while source[index] still reads it, which is why
     * the Removed events are left empty.
     */
    override fun onItemRemoving(list: DataSourceArrayList<Any>, index: Int) {
        remove(source[index])
    }

    override fun onRangeInserted(start: Int, end: Int, list: List<Any>) {
        for (i in start until end) {
            onItemInserted(list as DataSourceArrayList<Any>, i)
        }
    }

    override fun onItemRemoved(list: DataSourceArrayList<Any>, index: Int) {}

    override fun onRangeRemoving(list: DataSourceArrayList<Any>, start: Int, end: Int) {
        for (i in start until end) {
            onItemRemoving(list, i)
        }
    }

    override fun onRangeRemoved(start: Int, end: Int, list: List<Any>) {}

    override fun onItemChanged(list: DataSourceArrayList<Any>, index: Int) {
        removeMissing()

        val item = source[index]

        val contains = contains(item)
        val accepted = filter?.accept(item) ?: true
        if (accepted && !contains) {
            insertInOrder(index)
        } else if (!accepted && contains) {
            remove(item)
        }
    }
}
