/*
 * Overlay asset pairing one ImageSource with an opacity and a BlendMode. After the base fields,
 * the parcel holds source, opacity and mode ordinal in that order. A shared NONE instance points
 * at a broken-or-missing-file drawable.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import unnamed.BlendMode
import unnamed.GenericAssetCreator

open class OverlayAsset : AbstractAsset {

    val source: ImageSource
    /**
     * Both constructors overwrite the 0.5 default: the resource constructor sets 1, and the parcel
     * constructor restores the written value.
     */
    var opacity = 0.5f
        private set
    var blendMode = BlendMode.NORMAL
        private set

    final override val configType = OverlayAsset::class.java

    constructor(idWithoutVersion: String, drawableImage: Int, blendMode: BlendMode) : super(idWithoutVersion) {
        this.source = ImageSource.create(drawableImage)
        this.blendMode = blendMode
        opacity = 1f
    }

    constructor(parcel: Parcel) : super(parcel) {
        source = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        opacity = parcel.readFloat()
        // Reads the ordinal without a -1 check, so it must match a value written by writeToParcel.
        blendMode = BlendMode.values()[parcel.readInt()]
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(source, flags)
        parcel.writeFloat(opacity)
        parcel.writeInt(blendMode.ordinal)
    }

    /**
     * Equality and hash depend on source only, so opacity, blendMode and the id are ignored.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as OverlayAsset?

        return source == that!!.source
    }

    final override fun hashCode(): Int {
        return source.hashCode()
    }

    companion object {

        @JvmField
        val NONE = OverlayAsset("imgly_overlay_none", R.drawable.imgly_broken_or_missing_file, BlendMode.NORMAL)

        @JvmField
        val CREATOR: Parcelable.Creator<OverlayAsset> = GenericAssetCreator(6)
    }
}
