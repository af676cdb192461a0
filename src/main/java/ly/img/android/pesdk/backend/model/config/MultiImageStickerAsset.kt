/*
 * Image sticker holding a list of image sources, whose size serves as the variant count. It is
 * only created from a parcel, where the list follows all the inherited sticker fields.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import ly.img.android.pesdk.backend.decoder.ImageSource
import unnamed.GenericAssetCreator

class MultiImageStickerAsset : ImageStickerAsset {

    val images: ArrayList<ImageSource>

    override val variantCount: Int
        get() = images.size

    internal constructor(parcel: Parcel) : super(parcel) {
        // The cast is unchecked, so the elements are whatever writeList stored.
        images = parcel.readArrayList(ImageStickerAsset::class.java.classLoader) as ArrayList<ImageSource>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(images)
    }

    /**
     * Compares images and variantMode but not the inherited source or id, and requires exactly
     * MultiImageStickerAsset rather than javaClass, so both sides must be this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || MultiImageStickerAsset::class.java != other.javaClass) return false

        val that = other as MultiImageStickerAsset?

        return images == that!!.images && variantMode == that.variantMode
    }

    override fun hashCode(): Int {
        var result = images.hashCode()
        result = 31 * result + if ((variantMode != null)) variantMode.ordinal else 0
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiImageStickerAsset> = GenericAssetCreator(1)
    }
}
