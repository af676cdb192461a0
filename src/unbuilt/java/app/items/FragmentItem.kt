/*
 * List entry that stores a CustomStickersFragment subclass and can only be built from a parcel,
 * where the class is kept as a serialized value after the parent's fields.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.sticker.custom.CustomStickersFragment

open class FragmentItem : AbstractIdItem {

    override fun c(): Int = stickerui.Layouts.customStickerItem

    val fragmentClass: Class<out CustomStickersFragment>

    constructor(parcel: Parcel) : super(parcel) {
        // Expects the same class object that writeToParcel serialized; the generic bound is not
        // checked at runtime.
        @Suppress("UNCHECKED_CAST")
        fragmentClass = parcel.readSerializable() as Class<out CustomStickersFragment>
    }

    override fun u(): Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written as a Serializable so the parcel constructor can restore it with
        // readSerializable.
        dest.writeSerializable(fragmentClass)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FragmentItem> {
            override fun createFromParcel(source: Parcel): FragmentItem {
                return FragmentItem(source)
            }

            override fun newArray(size: Int): Array<FragmentItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
