/*
 * Stands in for the img.ly SDK's UiConfigComposition (not in the first commit, not served): the
 * video composition tool's configuration, as far as the editor activity reads it.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UiConfigComposition : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    /** Whether the user may add clips to the video. */
    var allowAddVideoClips: Boolean by Property(true, "UiConfigComposition.ALLOW_ADD_VIDEO_CLIPS")

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigComposition> {
            override fun createFromParcel(source: Parcel) = UiConfigComposition(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigComposition>(size)
        }
    }
}
