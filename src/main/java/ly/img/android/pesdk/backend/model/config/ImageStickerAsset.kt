/*
 * Sticker asset backed by one ImageSource plus an optional VariantMode. It appends the source and
 * the mode's ordinal to the base parcel fields. Its variant count comes from the source unless a
 * subclass overrides it.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import unnamed.ImageStickerAssetCreator

open class ImageStickerAsset : AbstractAsset {

    val source: ImageSource
    val variantMode: VariantMode?

    final override val configType = ImageStickerAsset::class.java

    open val variantCount: Int
        get() = source.variantCount

    constructor(idWithoutVersion: String, sourceId: Int, variantMode: VariantMode?) : super(idWithoutVersion) {
        source = ImageSource.create(sourceId)
        this.variantMode = variantMode
    }

    /**
     * Takes an existing ImageSource instead of creating one from a resource id. The parameter
     * order differs from the other constructor.
     */
    constructor(variantMode: VariantMode, id: String, source: ImageSource) : super(id) {
        this.source = source
        this.variantMode = variantMode
    }

    internal constructor(parcel: Parcel) : super(parcel) {
        source = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        val value = parcel.readInt()
        // -1 is the marker for a null variantMode, mirroring writeToParcel.
        variantMode = if (value == -1) null else VariantMode.values()[value]
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(source, flags)
        parcel.writeInt(variantMode?.ordinal ?: -1)
    }

    /**
     * Both source and variantMode are compared, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as ImageStickerAsset?

        return source == that!!.source && variantMode == that.variantMode
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // Example: a source hash of 10 with ordinal 2 gives 31*10+2 = 312. A null mode adds 0, the
        // same as ordinal 0, and equals still tells those two apart.
        result = 31 * result + if ((variantMode != null)) variantMode.ordinal else 0
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerAsset> = ImageStickerAssetCreator(6)
    }
}
