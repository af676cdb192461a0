/*
 * Stands in for the img.ly SDK's TransformSettings (not in the first commit, not served): the crop
 * and rotation of the image, as far as the editor activity asks. The transform tool is locked (no
 * licence key), so no crop is ever set and the image keeps its own shape.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class TransformSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    /** True when the crop doesn't match one of the allowed aspect ratios: no crop is set here. */
    val isCropUnmatched: Boolean
        get() = false

    /** The rotation of the image in degrees: none is set here. */
    val rotation: Float
        get() = 0f

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TransformSettings> {
            override fun createFromParcel(source: Parcel) = TransformSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<TransformSettings>(size)
        }
    }
}
