/*
 * Stand-in for the img.ly SDK's FilterCategoryItem (not in the first commit, not served): one
 * category of the filter list, with its name, preview image and the filters it groups. It keeps
 * its own copy of the filters it is given.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder

class FilterCategoryItem : AbstractIdItem {

    @JvmField
    val items: DataSourceIdItemList<AbstractIdItem>

    constructor(
        id: String,
        titleResId: Int,
        imageSource: ImageSource?,
        items: DataSourceIdItemList<AbstractIdItem>
    ) : super(id, titleResId, imageSource) {
        this.items = DataSourceIdItemList(items)
    }

    /** Reads what [writeToParcel] writes: the item's fields, then its filters. */
    constructor(parcel: Parcel) : super(parcel) {
        items = DataSourceIdItemList()
        @Suppress("DEPRECATION")
        parcel.readList(items, AbstractIdItem::class.java.classLoader)
    }

    override fun getLayoutResource(): Int = R.layout.imgly_list_item_filter

    override fun getViewHolderClass(): Class<*> = DefaultViewHolder::class.java

    override fun isSelectable(): Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterCategoryItem> {
            override fun createFromParcel(source: Parcel) = FilterCategoryItem(source)
            override fun newArray(size: Int) = arrayOfNulls<FilterCategoryItem>(size)
        }
    }
}
