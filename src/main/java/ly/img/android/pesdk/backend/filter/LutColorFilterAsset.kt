package ly.img.android.pesdk.backend.filter

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import java.util.ArrayList

import ly.img.android.pesdk.backend.decoder.ImageSource

import unnamed.IntensityRange
import unnamed.Logger
import unnamed.ParcelableCreator
import unnamed.ThreadChecks

/**
 * With the [LutColorFilterAsset] you can create a specific color filter with a LUT texture.
 *
 *
 * All texture as bitmap or other resource to create [ImageSource] must have the size of the textureSize (see constructor param).
 *
 *
 * columns * rows should be <= 256, and columns and rows should each be <= textureSize / 4.
 */
open class LutColorFilterAsset : FilterAsset, IntensityRange {

    /**
     * columns and rows give the grid of slices in the LUT texture. For example, 8 x 8 = 64 slices
     * is within the 256 limit and needs a textureSize of at least 32, since 32 / 4 = 8.
     */
    val columns: Int
    val rows: Int
    /**
     * -1 marks an unknown size that is resolved lazily from the image source. The constructor's
     * power-of-two check rejects -1, so that value only arrives through the Parcel constructor.
     */
    @JvmField
    var textureSize: Int = 0

    /**
     * Create color filter
     *
     * @param identifier unique id for this filter
     * @param imageSource source for the lut texture.
     * @param columns the column count of the lut texture.
     * @param rows the row count of the lut texture.
     * @param textureSize the texture size, must be a power of 2.
     */
    constructor(
            identifier: String,
            imageSource: ImageSource,
            columns: Int,
            rows: Int,
            textureSize: Int) : super(identifier) {
        // result is not used
        ArrayList<Any>()
        this.imageSource = imageSource
        this.columns = columns
        this.rows = rows
        this.textureSize = textureSize

        // x and (x - 1) is 0 only when x has at most one bit set. For example, 512 and 511 gives
        // 0.
        if (textureSize and textureSize - 1 != 0) {
            Logger.fail("TextureSize must be pow of 2!: 64, 128, 256, 512, 1024, 2048, 4096")
            throw NullPointerException()
        }

        // This only logs, so an out-of-range grid still constructs.
        if (this.columns * this.rows > 256 || this.columns > textureSize / 4 || this.rows > textureSize / 4) {
            Log.i("Lut", "Warning: ColorLut configuration seems to be wrong")
        }
    }

    /**
     * Parcelable.
     */
    constructor(`in`: Parcel) : super(`in`) {
        // Reads columns, rows, textureSize and then the image source, the order writeToParcel
        // writes them.
        columns = `in`.readInt()
        rows = `in`.readInt()
        textureSize = `in`.readInt()
        imageSource = `in`.readParcelable<ImageSource>(ImageSource::class.java.classLoader)!!
    }

    final override fun getMaxIntensity(): Float {
        return 1f
    }

    final override fun getMinIntensity(): Float {
        return 0f
    }

    val imageSource: ImageSource

    val bitmap: Bitmap
        get() {
            // Throws if the image source yields no bitmap.
            val bitmap = imageSource.bitmap!!


            // Fills in an unknown size from the decoded bitmap width, so the checks below compare
            // against the real texture.
            if (getTextureSize() == -1) {
                textureSize = bitmap.width
            }


            if (columns * rows > 256 || columns > getTextureSize() / 4 || rows > getTextureSize() / 4) {
                Log.i("Lut", "Warning: ColorLut configuration seems to be wrong")
            }
            // A mismatch is only logged, and the bitmap is still returned.
            if (bitmap.width != getTextureSize() || bitmap.height != getTextureSize()) {
                Log.e("Lut", "Error: ColorLut bitmap image size do not match \"textureSize\" configuration. The result will be wrong or in bad quality!")
            }

            return bitmap
        }

    /**
     * On the UI thread an unknown size stays -1 and is returned as is. Only other threads query
     * imageSource.size to resolve it.
     */
    fun getTextureSize(): Int {
        if (textureSize == -1) {
            if (ThreadChecks.isUiThread()) {
                return textureSize
            }

            textureSize = imageSource.size.width
        }
        return textureSize
    }

    final override fun describeContents(): Int {
        return 0
    }


    /**
     * Equality ignores textureSize and the parent's fields. Two assets with the same grid and
     * image source are equal.
     */
    final override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as LutColorFilterAsset
        if (columns != that.columns) return false
        if (rows != that.rows) return false
        return if (imageSource != that.imageSource) false else true

    }

    final override fun hashCode(): Int {
        var result = columns
        result = 31 * result + rows
        result = 31 * result + imageSource.hashCode()
        return result
    }

    final override val configType: Class<out Any>
        get() = FilterAsset::class.java

    /**
     * Parcelable.
     */
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(columns)
        dest.writeInt(rows)
        // Writes the resolved size where possible. On the UI thread an unknown size is written as
        // -1.
        dest.writeInt(getTextureSize())
        dest.writeParcelable(imageSource, flags)
    }

    companion object {

        /**
         * Parcelable creator
         *
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LutColorFilterAsset> = ParcelableCreator(18)
    }
}
