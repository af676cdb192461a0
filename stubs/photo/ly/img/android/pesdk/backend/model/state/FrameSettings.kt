/*
 * Stands in for the img.ly SDK's FrameSettings (not in the first commit, not served): the frame
 * tool's settings, as the main menu lists them among the models its history watches. It holds no
 * frame: choosing and drawing one are the SDK's frame tool's and renderer's, which are not here.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class FrameSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FrameSettings> {
            override fun createFromParcel(parcel: Parcel) = FrameSettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FrameSettings>(size)
        }
    }
}
