/*
 * Holds two sprite-handling flags on the canvas: moving sprites without selecting them starts off
 * (false), and auto-selecting sprites starts on (true). CREATOR rebuilds an instance from a
 * Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CanvasSettings : ImglySettings {

    var moveSpritesWithoutSelection by Property(false)

    var autoSelectSprites by Property(true)

    /**
     * One constructor serves both new instances, where the parcel is omitted and so null, and
     * restoration from a Parcel through CREATOR.
     */
    constructor(parcel: Parcel? = null) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<CanvasSettings> {
            override fun createFromParcel(parcel: Parcel) = CanvasSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<CanvasSettings>(size)
        }
    }
}
