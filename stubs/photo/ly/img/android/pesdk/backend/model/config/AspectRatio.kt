/*
 * Stand-in for the img.ly photo editor engine (not served): a crop aspect-ratio asset, width to
 * height, or the free crop.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.math.MathContext

class AspectRatio : AbstractAsset {
    @JvmField
    val aspectWidth: Int
    @JvmField
    val aspectHeight: Int
    val isFreeCrop: Boolean

    constructor(id: String, width: Int, height: Int, isFreeCrop: Boolean) : super(id) {
        aspectWidth = width
        aspectHeight = height
        this.isFreeCrop = isFreeCrop
    }

    private constructor(parcel: Parcel) : super(parcel) {
        aspectWidth = parcel.readInt()
        aspectHeight = parcel.readInt()
        isFreeCrop = parcel.readByte().toInt() == 1
    }

    /** True for the free crop, which takes any ratio. */
    val isFree: Boolean
        get() = isFreeCrop

    /** Width to height, to 7 significant digits. */
    fun ratio(): BigDecimal = BigDecimal(aspectWidth).divide(BigDecimal(aspectHeight), MathContext.DECIMAL32)

    override val configType: Class<out Any>
        get() = AspectRatio::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(aspectWidth)
        dest.writeInt(aspectHeight)
        dest.writeByte(if (isFreeCrop) 1 else 0)
    }

    companion object {
        @JvmField
        val FREE_CROP = AspectRatio("imgly_crop_free", -1, -1, true)

        @JvmField
        val CREATOR = object : Parcelable.Creator<AspectRatio> {
            override fun createFromParcel(source: Parcel) = AspectRatio(source)
            override fun newArray(size: Int) = arrayOfNulls<AspectRatio>(size)
        }
    }
}
