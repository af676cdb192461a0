/*
 * Stands in for the img.ly SDK's BackgroundRemovalSettings (not in the first commit, not served):
 * whether the background of the photo is to be removed, as the main menu's toggle reads and flips
 * it. The removal itself is the SDK's renderer's, which is not here.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class BackgroundRemovalSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    var removeBackground by Property(false, "BackgroundRemovalSettings.REMOVE_BACKGROUND")

    fun toggleRemoveBackground() {
        removeBackground = !removeBackground
    }

    override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackgroundRemovalSettings> {
            override fun createFromParcel(parcel: Parcel) = BackgroundRemovalSettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BackgroundRemovalSettings>(size)
        }
    }
}
