package ly.img.android.pesdk.backend.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import unnamed.ParcelableCreator

/**
 * Contains informations about a image size.
 */
class ImageSize : Parcelable {

    /**
     * The actual width of the image file.
     *
     * @return the realSize
     */
    val realWidth: Int
    /**
     * The actual height of the image file.
     *
     * @return the realSize
     */
    val realHeight: Int
    /**
     * The actual file image configuration.
     */
    val config: Bitmap.Config

    /**
     * Return the width of the image, swapped with the height if the rotation is 90 or 270 degrees.
     *
     * @return the width
     */
    val width: Int
    /**
     * Return the height of the image, swapped with the width if the rotation is 90 or 270 degrees.
     *
     * @return the height
     */
    val height: Int

    /**
     * The rotation of an image.
     *
     * @return rotation in degree.
     */
    val rotation: Int


    /**
     * The aspect ratio.
     *
     * @return Returns the aspect ratio: width / height, or 1 if this size is empty.
     */
    val aspectRatio: Float
        get() = if (isEmpty)
            /**
             * An empty size reports 1, so the division below never has a zero or negative height.
             */
            1f
        else
            width / height.toFloat()

    /**
     * Returns whether this size is empty.
     *
     * @return true if this ImageSize has a zero or negative width or height.
     */
    val isEmpty: Boolean
        get() = width <= 0 || height <= 0

    /**
     * Create image size with config and rotation.
     *
     * @param realWidth The real width of the image file.
     * @param realHeight The real height of the image file.
     * @param config The actual file image configuration.
     * @param rotation The rotation of an image.
     */
    constructor(realWidth: Int, realHeight: Int, config: Bitmap.Config, rotation: Int) {
        this.realWidth = realWidth
        this.realHeight = realHeight
        this.rotation = rotation
        // Swaps the sides for quarter turns. rotation % 180 == 90 holds for 90, 270 and 450, so
        // 4000x3000 at 90 gives width 3000 and height 4000. A negative rotation such as -90 yields
        // -90 here and is not swapped.
        if (rotation % 180 == 90) {
            this.width = realHeight
            this.height = realWidth
        } else {
            this.width = realWidth
            this.height = realHeight
        }
        this.config = config
    }

    /**
     * Create image size with rotation.
     *
     * @param width The real width of the image file.
     * @param height The real height of the image file.
     * @param rotation The rotation of an image.
     */
    constructor(width: Int, height: Int, rotation: Int) : this(width, height, Bitmap.Config.ARGB_8888, rotation) {}

    /**
     * Create image size from a size array with rotation.
     *
     * @param rotation The rotation of an image.
     * @param size [int width , int height]
     */
    constructor(rotation: Int, size: IntArray) : this(size[0], size[1], Bitmap.Config.ARGB_8888, rotation)

    /**
     * Create a image size without rotation.
     *
     * @param width The real width of the image file.
     * @param height The real height of the image file.
     */
    constructor(width: Int, height: Int) : this(width, height, 0) {}

    /**
     * Parcelable constructor.
     *
     * @param in the parcel input
     */
    constructor(`in`: Parcel) {
        // Width and height are taken as stored, not recomputed from rotation, so the read order
        // must match writeToParcel exactly.
        realWidth = `in`.readInt()
        realHeight = `in`.readInt()
        width = `in`.readInt()
        height = `in`.readInt()
        rotation = `in`.readInt()
        // The config enum travels as a Serializable, so the cast restores the same constant.
        config = `in`.readSerializable() as Bitmap.Config
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Only the rotated width, height and config count. Rotation and real size are ignored, so
     * 4000x3000 at 0 equals 3000x4000 at 90.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val imageSize = o as ImageSize

        if (width != imageSize.width) return false
        if (height != imageSize.height) return false
        return if (config != imageSize.config) false else true

    }

    /**
     * Uses the same three fields as equals, so equal sizes always hash equally.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageSize(" +
                "width=" + width +
                ", height=" + height +
                ", realWidth=" + realWidth +
                ", realHeight=" + realHeight +
                ", rotation=" + rotation +
                ", config=" + config +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realWidth)
        dest.writeInt(realHeight)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(rotation)
        dest.writeSerializable(config)
    }

    companion object {

        /**
         * Return an Image size with 0, 0 size
         *
         * @return an Image size with 0, 0 size
         */
        @JvmField
        val EMPTY = ImageSize(0, 0, 0)


        /**
         * Parcelable static creative.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ImageSize> = ParcelableCreator(5)
    }
}
