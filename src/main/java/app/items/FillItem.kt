/*
 * Fill option shown with the image item layout that always reports a source and adds no parcel
 * fields of its own. Its CREATOR still rebuilds a FillItem, so the concrete type survives
 * parceling.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

open class FillItem : ImageItem2 {

    override fun getItemType(): Int = coreui.Layouts.imageItem

    constructor(id: Int, type: Int, source: ImageSource) : super(id, type, source)

    constructor(id: Int, type: Int) : super(id, type)

    override fun hasSource(): Boolean = true

    /**
     * Selectable for every type value except 6.
     */
    override fun isSelectable(): Boolean = type != 6

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes only the parent's fields, so the parcel constructor reads nothing more.
        super.writeToParcel(dest, flags)
    }

    constructor(parcel: Parcel) : super(parcel)


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FillItem> {
            override fun createFromParcel(source: Parcel): FillItem {
                return FillItem(source)
            }

            override fun newArray(size: Int): Array<FillItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
