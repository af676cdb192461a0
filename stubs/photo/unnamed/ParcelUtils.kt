/*
 * Stands in for the img.ly SDK's parcel helper (not in the first commit, imported through a
 * placeholder name): reads back a list that its owner wrote with Parcel.writeList.
 */
package unnamed

import android.os.Parcel
import ly.img.android.pesdk.utils.DataSourceArrayList

object ParcelUtils {
    /** The list written at this position, as the editor's data-source list. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> readDataSourceList(parcel: Parcel, classLoader: ClassLoader?): DataSourceArrayList<T> {
        val list = DataSourceArrayList<T>()
        val items = parcel.readArrayList(classLoader) as List<T>?
        if (items != null) {
            list.replaceAll(items)
        }
        return list
    }
}
