/*
 * Stand-in for the img.ly SDK's DataSourceIdItemList (not in the first commit, not served): the
 * observable list of items that carry an id, which the editor's option lists show.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

open class DataSourceIdItemList<T : AbstractIdItem> : DataSourceArrayList<T> {
    constructor() : super(0)

    constructor(list: DataSourceArrayList<T>) : super(list)

    /** The item with the id [id], null if there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <R : AbstractIdItem> findById(id: String): R? = firstOrNull { it.itemId == id } as R?

    /** The item with the id [id], null if there is none (the overlay panel's name). */
    fun findItem(id: String?): T? = firstOrNull { it.itemId == id }

}
