/*
 * Asset carrying a single BlendMode, parcelled as the base fields followed by the mode's ordinal.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import unnamed.BlendMode
import unnamed.BlendModeAssetCreator

open class BlendModeAsset: AbstractAsset {

    val blendMode:BlendMode

    final override val configType = BlendModeAsset::class.java

    constructor(idWithoutVersion: String, blendMode: BlendMode) : super(idWithoutVersion) {
        this.blendMode = blendMode
    }

    /**
     * A stored -1 maps to BlendMode.NORMAL. Any other value indexes BlendMode.values(), so
     * ordinals must match between writer and reader.
     */
    constructor(parcel: Parcel) : super(parcel) {
        val value = parcel.readInt()
        blendMode = if (value == -1) BlendMode.NORMAL else BlendMode.values()[value]
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(blendMode.ordinal)
    }

    /**
     * Replaces the id-based equality of AbstractAsset: two assets of this exact class are equal
     * whenever their blend modes match, even if their ids differ.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as BlendModeAsset?

        return (blendMode == that!!.blendMode)
    }

    final override fun hashCode(): Int {
        return blendMode.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlendModeAsset> = BlendModeAssetCreator(13)
    }
}
