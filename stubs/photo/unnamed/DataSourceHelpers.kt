/*
 * Stand-in for img.ly SDK helpers of its observable lists (not in the first commit, imported
 * through placeholder names): the linked-item contract, the copy contract of settings values, a
 * parcel-based deep copy, and the listener of list changes.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.DataSourceArrayList

/** An item that knows its neighbours in the list that holds it. */
interface ChainedItem<T> {
    fun getNext(): T?
    fun setNext(next: T?)
    fun getPrevious(): T?
    fun setPrevious(previous: T?)
}

/** A value a settings model can copy, and later replace by an earlier copy. */
interface Copyable {
    fun copy(): Any
    fun replaceWith(other: Any)
}

object ObjectCloner {
    /** A deep copy made by writing [value] to a parcel and reading it back through its creator. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> cloneOf(value: T): T {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            parcel.setDataPosition(0)
            return parcel.readParcelable(value.javaClass.classLoader)!!
        } finally {
            parcel.recycle()
        }
    }
}

/** Told of each change of a [DataSourceArrayList] it is registered with. */
interface DataSourceListener {
    fun onDataSetChanged(list: List<Any>)
    fun onItemInserted(list: DataSourceArrayList<Any>, index: Int)
    fun onItemRemoving(list: DataSourceArrayList<Any>, index: Int)
    fun onRangeInserted(start: Int, end: Int, list: List<Any>)
    fun onItemRemoved(list: DataSourceArrayList<Any>, index: Int)
    fun onRangeRemoving(list: DataSourceArrayList<Any>, start: Int, end: Int)
    fun onRangeRemoved(start: Int, end: Int, list: List<Any>)
    fun onItemChanged(list: DataSourceArrayList<Any>, index: Int)
}
