/*
 * Stand-in for the img.ly SDK's FilterCategoryItem (not in the first commit, not served): one
 * category of the filter list, with its name, preview image and the filters it groups. It keeps
 * its own copy of the filters it is given.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import com.melvevex.toolkit.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder

class FilterCategoryItem(
    id: String,
    titleResId: Int,
    imageSource: ImageSource?,
    items: DataSourceIdItemList<AbstractIdItem>
) : AbstractIdItem(id, titleResId, imageSource) {

    @JvmField
    val items: DataSourceIdItemList<AbstractIdItem> = DataSourceIdItemList(items)

    override fun getLayoutResource(): Int = R.layout.imgly_list_item_filter

    override fun getViewHolderClass(): Class<*> = DefaultViewHolder::class.java

    override fun isSelectable(): Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(items)
    }
}
