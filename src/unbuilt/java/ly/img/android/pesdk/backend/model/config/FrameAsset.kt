/*
 * Frame asset that is either image-based or built from a CustomPatchFrameAsset, with a scale, an
 * invert flag, and an optional crop aspect and bounds. matchesAspect decides whether the frame
 * fits a requested crop aspect, deriving and caching bounds from the image size when needed. The
 * parcel holds the base fields followed by ten frame fields in a fixed order that the parcel
 * constructor mirrors. hashCode returns a stored value, and equals checks that value before the
 * sources, scale and patch.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.MathContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset
import ly.img.android.pesdk.backend.model.ImageSize
import unnamed.FrameAssetCreator

open class FrameAsset : AbstractAsset {

    val scale: Float
    val imageSource: ImageSource?
    val secondaryImageSource: ImageSource?

    val cropAspect: CropAspectAsset?
    val mirrored: Boolean

    final override val configType = FrameAsset::class.java

    /**
     * This field is public and mutable. matchesAspect fills it from defaultBounds when it is null,
     * so after that call it can hold a value the caller never set.
     */
    var bounds: Rect? = null

    private val cachedHash: Int
    val customPatch: CustomPatchFrameAsset?
    private val invert: Boolean
    /**
     * Caches the full-image rectangle so the image size is looked up only once per instance.
     */
    private var defaultBounds: Rect? = null

    /**
     * Builds a frame with no image sources or crop aspect, never mirrored, and with a fixed
     * cachedHash. Every frame built here therefore has the same hashCode, and equals relies on the
     * remaining fields.
     */
    constructor(idWithoutVersion: String, customPatchFrame: CustomPatchFrameAsset?, scale: Float, invert: Int) : super(idWithoutVersion) {
        imageSource = null
        secondaryImageSource = null
        cropAspect = null
        this.customPatch = customPatchFrame
        this.invert = invert != 0
        this.scale = scale
        mirrored = false
        cachedHash = 0x80000000.toInt()
    }

    constructor(parcel: Parcel) : super(parcel) {
        mirrored = parcel.readByte().toInt() != 0
        imageSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        secondaryImageSource = parcel.readParcelable(ImageSource::class.java.classLoader)
        cropAspect = parcel.readParcelable(CropAspectAsset::class.java.classLoader)
        bounds = parcel.readParcelable(Rect::class.java.classLoader)
        cachedHash = parcel.readInt()
        customPatch = parcel.readParcelable(CustomPatchFrameAsset::class.java.classLoader)
        scale = parcel.readFloat()
        invert = parcel.readInt() != 0
        defaultBounds = parcel.readParcelable(Rect::class.java.classLoader)
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeByte((if (mirrored) 1 else 0).toByte())
        parcel.writeParcelable(imageSource, flags)
        parcel.writeParcelable(secondaryImageSource, flags)
        parcel.writeParcelable(cropAspect, flags)
        parcel.writeParcelable(bounds, flags)
        parcel.writeInt(cachedHash)
        parcel.writeParcelable(customPatch, flags)
        parcel.writeFloat(scale)
        parcel.writeInt(if (invert) 1 else 0)
        parcel.writeParcelable(defaultBounds, flags)
    }

    /**
     * Returns true when the cropAspect reference is the same object, including both being null.
     * Returns false for a null request. Otherwise, compares the absolute ratio difference against
     * EPSILON.
     */
    fun matchesAspect(matchAspect: CropAspectAsset?): Boolean {

        if (cropAspect === matchAspect) {
            return true
        }

        if (matchAspect == null) {
            return false
        }

        var myAspect = matchAspect.aspectRatio()
        // When hasContent is true, sourceAspect stays null and the request's ratio is subtracted
        // from itself, giving zero and a true result.
        val sourceAspect = if (hasContent()) {
            null
        } else if (cropAspect != null && !cropAspect.isFreeAspect) {
            cropAspect.aspectRatio()
        } else {
            var bounds = bounds
            if (bounds == null) {
                // Fall back to the full image area when no bounds are set
                bounds = defaultBounds
                if (bounds == null) {
                    val imageSize = imageSource?.size ?: ImageSize.EMPTY
                    bounds = Rect(0, 0, imageSize.width, imageSize.height)
                    defaultBounds = bounds
                }
                this.bounds = bounds
            }
            // The ratio is computed to seven significant digits with DECIMAL32; for example, 1600
            // by 900 gives 1.777778. A zero-height rectangle makes BigDecimal.divide throw
            // ArithmeticException.
            BigDecimal(bounds.width()).divide(BigDecimal(bounds.height()), MathContext.DECIMAL32)
        }

        myAspect = myAspect.subtract(sourceAspect ?: matchAspect.aspectRatio()).abs()
        val epsilon = BigDecimal(EPSILON)

        // Passes when the difference is at most EPSILON: a difference of 0.0005 passes, but 0.002
        // does not.
        return myAspect != null && epsilon.min(myAspect).compareTo(myAspect) == 0
    }

    fun hasContent(): Boolean {
        return customPatch != null || isEmptyFrame
    }

    val isEmptyFrame: Boolean
        get() = imageSource == null && customPatch == null

    /**
     * Requires equal cachedHash, equal or both-null image sources and equal scale. The customPatch
     * values must also be equal or both null.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as FrameAsset

        val thatPatch = that.customPatch
        val thatSecondaryImageSource = that.secondaryImageSource
        val thatImageSource = that.imageSource

        // mirrored, cropAspect, bounds and invert do not take part in equality.
        return cachedHash == that.cachedHash
                && (imageSource != null && imageSource == thatImageSource ||
                imageSource == null && thatImageSource == null)
                && (secondaryImageSource != null && secondaryImageSource == thatSecondaryImageSource ||
                secondaryImageSource == null && thatSecondaryImageSource == null)
                && scale == that.scale && customPatch == thatPatch
    }

    final override fun hashCode(): Int {
        return cachedHash
    }

    companion object {
        internal const val EPSILON = 0.001

        @JvmField
        val NONE = FrameAsset("imgly_frame_none", null, 1f, 0)

        @JvmField
        val CREATOR: Parcelable.Creator<FrameAsset> = FrameAssetCreator(28)
    }
}
