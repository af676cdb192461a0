/*
 * Stands in for the img.ly SDK's FocusSettings (not in the first commit, not served): the focus
 * (tilt-shift) tool's settings, as the main menu lists them among the models its history watches.
 * It keeps no values: nothing here reads its mode, and the blur is the SDK's renderer's, which is not here.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class FocusSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FocusSettings> {
            override fun createFromParcel(parcel: Parcel) = FocusSettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FocusSettings>(size)
        }
    }
}
