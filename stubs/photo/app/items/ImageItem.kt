/*
 * Stands in for the img.ly SDK's ImageItem of the version app.items' first-commit items are written
 * against (not in the first commit, not served): an option-bar entry of a given type drawn by an
 * image. The space items extend it. Only the members its callers use, and its parcel form.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import items.QuickOptionsItem
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageItem : QuickOptionsItem {

    /** An entry of [type] without an image (a spacer). */
    constructor(type: Int) : super(type, null)

    /** An entry of [type] showing [image]; [ImageSource.DEFAULT] shows [icon] instead. */
    constructor(type: Int, image: ImageSource?, icon: ImageSource?) :
        super(type, if (image == null || image === ImageSource.DEFAULT) icon else image)

    protected constructor(parcel: Parcel) : super(parcel)

    /** Shows the entry as usable (undo/redo while there is a step to take) or not. */
    fun setActive(active: Boolean) = setEnabled(active)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem = ImageItem(source)
            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}
