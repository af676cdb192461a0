/*
 * Stands in for the img.ly SDK's TransformSettings (not in the first commit, not served): the crop
 * and rotation of the image, as far as the editor activity and the transform panel ask: the aspect,
 * the straightening turn and the flip it keeps. The transform tool is locked (no licence key), so
 * no crop is ever set and the image keeps its own shape; nothing is rendered from these values.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.AspectRatio
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class TransformSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    /** True when the crop doesn't match one of the allowed aspect ratios: no crop is set here. */
    val isCropUnmatched: Boolean
        get() = false

    /** The aspect the crop keeps (free by default; no crop is drawn or applied here). */
    var aspectConfig: AspectRatio by Property(AspectRatio.FREE_CROP, "TransformSettings.ASPECT")
        private set

    /** The straightening turn, in degrees. */
    var rotationAngle: Float by Property(0f, "TransformSettings.ROTATION")

    private var horizontalFlip: Boolean by Property(false, "TransformSettings.HORIZONTAL_FLIP")

    /** True while the image shows mirrored (flipped once, horizontally or vertically). */
    val isMirrored: Boolean
        get() = horizontalFlip

    /** True while the transform tool is open. */
    var editMode: Boolean by Property(false, "TransformSettings.EDIT_MODE")

    fun setAspect(aspect: AspectRatio) {
        aspectConfig = aspect
    }

    fun flipHorizontal() {
        horizontalFlip = !horizontalFlip
    }

    /** A vertical flip is a horizontal flip turned by half a turn. */
    fun flipVertical() {
        horizontalFlip = !horizontalFlip
        rotationAngle = -rotationAngle
    }

    /** Back to the free aspect, unturned and unflipped. */
    fun resetTransform() {
        aspectConfig = AspectRatio.FREE_CROP
        rotationAngle = 0f
        horizontalFlip = false
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TransformSettings> {
            override fun createFromParcel(source: Parcel) = TransformSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<TransformSettings>(size)
        }
    }
}
