/*
 * Image option item that carries a checked flag and shows it on its bound view as the activated
 * state. The flag is kept across parceling by appending it after the parent's fields.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import ly.img.android.pesdk.backend.decoder.ImageSource

open class CheckableImageItem : ImageItem2 {

    private var checked = false

    constructor(
        id: Int,
        titleResId: Int,
        drawableResId: Int,
        isChecked: Boolean = false,
        type: Int = coreui.Layouts.optionItem
    ) : super(id, titleResId, ImageSource.create(drawableResId)) {
        checked = isChecked
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Reads the flag from the same position writeToParcel wrote it, right after the parent's
        // data; 1 means checked and any other value means unchecked.
        checked = parcel.readInt() == 1
    }

    fun isChecked(): Boolean = checked

    fun setChecked(isChecked: Boolean) {
        checked = isChecked
    }

    override fun onBindView(item: View) {
        super.onBindView(item)
        // Changing the flag with setChecked does not update a view that is already bound; the
        // activated state only changes when the item is bound again.
        item.isActivated = checked
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckableImageItem> {
            override fun createFromParcel(source: Parcel): CheckableImageItem {
                return CheckableImageItem(source)
            }

            override fun newArray(size: Int): Array<CheckableImageItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
