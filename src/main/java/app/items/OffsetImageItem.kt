/*
 * Image option that carries a fixed X and Y offset alongside its image. The offsets are set once
 * at construction and appended to the parcel after the parent's fields.
 */
package app.items

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

open class OffsetImageItem : ImageItem2 {

    override fun getItemType(): Int = coreui.Layouts.imageItem

    /**
     * Both offsets are read-only, so a different offset needs a new item.
     */
    val offsetY: Float
    val offsetX: Float

    override fun isSelectable(): Boolean = true

    /**
     * Delegates with the same defaults as the full constructor: -1 for X and 1 for Y.
     */
    constructor(
        id: Int,
        titleResId: Int,
        source: ImageSource
    ) : this(id, titleResId, source, -1f, 1f)

    constructor(
        id: Int,
        titleResId: Int,
        source: ImageSource,
        offsetX: Float = -1f,
        offsetY: Float = 1f
    ) : super(id, titleResId, source) {
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    // Parcel ---------------------------------------------------------------------------------------------------------
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeFloat(offsetX)
        parcel.writeFloat(offsetY)
    }

    /**
     * Reads X before Y to match writeToParcel; swapping the order on either side would exchange
     * the two offsets on restore.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        offsetX = parcel.readFloat()
        offsetY = parcel.readFloat()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OffsetImageItem> {
            override fun createFromParcel(source: Parcel): OffsetImageItem {
                return OffsetImageItem(source)
            }

            override fun newArray(size: Int): Array<OffsetImageItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
