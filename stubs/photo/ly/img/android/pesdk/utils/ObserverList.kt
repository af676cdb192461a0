/*
 * Stand-in for the img.ly SDK's observer of its data-source lists (not in the first commit, not
 * served): it passes each change of a DataSourceArrayList on to the listeners registered with it.
 */
package ly.img.android.pesdk.utils

import java.util.concurrent.CopyOnWriteArrayList
import unnamed.DataSourceListener

@Suppress("UNCHECKED_CAST")
class ObserverList {
    private val listeners = CopyOnWriteArrayList<DataSourceListener>()

    fun register(listener: DataSourceListener) {
        listeners.addIfAbsent(listener)
    }

    /** Removes [listener]; the flag (the SDK's "notify removal") is not used here. */
    fun unregister(listener: DataSourceListener, @Suppress("UNUSED_PARAMETER") notify: Boolean) {
        listeners.remove(listener)
    }

    fun notifyDataSetChanged(list: List<*>) = listeners.forEach { it.onDataSetChanged(list as List<Any>) }

    fun notifyItemInserted(list: DataSourceArrayList<*>, index: Int) =
        listeners.forEach { it.onItemInserted(list as DataSourceArrayList<Any>, index) }

    fun notifyRangeInserted(start: Int, end: Int, list: List<*>) =
        listeners.forEach { it.onRangeInserted(start, end, list as List<Any>) }

    fun notifyItemRemoving(list: DataSourceArrayList<*>, index: Int) =
        listeners.forEach { it.onItemRemoving(list as DataSourceArrayList<Any>, index) }

    fun notifyItemRemoved(list: DataSourceArrayList<*>, index: Int) =
        listeners.forEach { it.onItemRemoved(list as DataSourceArrayList<Any>, index) }

    fun notifyRangeRemoving(list: DataSourceArrayList<*>, start: Int, end: Int) =
        listeners.forEach { it.onRangeRemoving(list as DataSourceArrayList<Any>, start, end) }

    fun notifyRangeRemoved(start: Int, end: Int, list: List<*>) =
        listeners.forEach { it.onRangeRemoved(start, end, list as List<Any>) }

    fun notifyItemChanged(list: DataSourceArrayList<*>, index: Int) =
        listeners.forEach { it.onItemChanged(list as DataSourceArrayList<Any>, index) }
}
