package editor.callbacks

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * This class represents the size of an image.
 */
class ImageSize : Parcelable {

    /** Is then width of the requested image. */
    @JvmField
    val width: Int
    /** Is then height of the requested image. */
    @JvmField
    val height: Int
    /** The supported bitmap configuration by this image size. */
    @JvmField
    val config: Bitmap.Config
    /** Is then width of the original source of the requested image. */
    @JvmField
    val realWidth: Int
    /** Is then height of the original source of the requested image. */
    @JvmField
    var realHeight: Int
    /** The Rotation of the original source of the requested image. */
    private val rotation: Int


    /** Creates an ImageSize object from a size pair. */
    @JvmOverloads
    constructor(realWidth: Int, realHeight: Int, config: Bitmap.Config = Bitmap.Config.ARGB_8888, rotation: Int = 0) {
        this.realWidth = realWidth
        this.realHeight = realHeight
        this.rotation = rotation

        // The sides are swapped only when the remainder is exactly 90, which covers 90 and 270.
        // For example, 4000x3000 at rotation 90 gives width 3000 and height 4000. A rotation of
        // -90 leaves a remainder of -90 in Kotlin, so no swap happens.
        if (rotation % 180 == 90) {
            width = realHeight
            height = realWidth
        } else {
            width = realWidth
            height = realHeight
        }
        this.config = config
    }

    /** Creates an ARGB_8888 ImageSize object from a size pair and a rotation. */
    constructor(realWidth: Int, realHeight: Int, rotation: Int = 0) : this(realWidth, realHeight, Bitmap.Config.ARGB_8888, rotation)

    /** Creates an ImageSize object from a size pair. */
    @JvmOverloads
    constructor(size: IntArray, config: Bitmap.Config = Bitmap.Config.ARGB_8888, rotation: Int = 0) : this(size[0], size[1], config, rotation)

    /** Creates an ARGB_8888 ImageSize object from a size pair and a rotation. */
    constructor(size: IntArray, rotation: Int) : this(size, Bitmap.Config.ARGB_8888, rotation)

    /** Calculates the aspect ratio (width / height) of this ImageSize. */
    fun getAspectRatio(): Float {
        // An empty size returns 1 instead of dividing by a zero or negative height. For example,
        // 1920x1080 gives about 1.78.
        return if (isEmpty) {
            1f
        } else width.toFloat() / height
    }

    /** Calculates the area of this ImageSize. */
    fun getArea(): Int {
        // The product is Int arithmetic and wraps on overflow. For example, 50000x50000 exceeds
        // Int.MAX_VALUE.
        return width * height
    }

    /** Returns true if the area of this size is zero. */
    val isEmpty: Boolean
        get() = width <= 0 || height <= 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor. The rotated width and
     * height are stored, not recomputed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realWidth)
        dest.writeInt(realHeight)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(rotation)
        dest.writeSerializable(config)
    }

    protected constructor(parcel: Parcel) {
        realWidth = parcel.readInt()
        realHeight = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        rotation = parcel.readInt()
        config = parcel.readSerializable() as Bitmap.Config
    }

    /**
     * Only the rotated width, height and config are compared. A 100x200 source at rotation 90
     * equals a 200x100 source at rotation 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val imageSize = other as ImageSize
        return if (width != imageSize.width) {
            false
        } else if (height != imageSize.height) {
            false
        } else {
            config === imageSize.config
        }
    }

    /**
     * The hash uses the same fields as equals, so equal sizes hash alike.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + config.hashCode()
        return result
    }

    companion object {
        /** ImageSize set to 0 x 0 */
        @JvmField
        val EMPTY = ImageSize(0, 0)

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<ImageSize> = object : Parcelable.Creator<ImageSize> {
            override fun createFromParcel(source: Parcel): ImageSize {
                return ImageSize(source)
            }

            override fun newArray(size: Int): Array<ImageSize?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        return "ImageSize(width=$width, height=$height, realWidth=$realWidth, realHeight=$realHeight, rotation=$rotation, config=$config)"
    }


}
