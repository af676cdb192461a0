/*
 * Stores one integer crop mask radius, starting at 0 and declared with its own event-name string.
 * CREATOR recreates instances from a Parcel through the constructor, whose parcel argument
 * defaults to null.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CropMaskSettings : ImglySettings {

    var radius by Property(0, "CropMaskSettings.RADIUS")

    constructor(parcel: Parcel? = null) : super(parcel)

    override fun clone(): Any = super.clone()

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(parcel: Parcel) = CropMaskSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<CropMaskSettings>(size)
        }
    }
}
