package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import unnamed.AssetCreator
import unnamed.IntensityRange

/**
 * Simple two color Filter Asset.
 * <br></br>
 * For each color you can assign a Color Int. :)
 * <pre>
 * [DuotoneFilterAsset]("my_filter_id", 0x000022FF, 0x00FF5555)
</pre> *
 */
open class DuotoneFilterAsset : FilterAsset, IntensityRange {
    /**
     * Colors are the color ints as passed in, such as 0x000022FF. No range check is made.
     */
    var darkColor: Int = 0
    var lightColor: Int = 0

    /**
     * Creates a filter.
     *
     * @param id        the id which you can address the effect filter.
     * @param darkColor hex color int
     * @param lightColor hex color int
     */
    constructor(id: String, darkColor: Int, lightColor: Int) : super(id) {
        // result is not used
        ArrayList<Any>()
        this.darkColor = darkColor
        this.lightColor = lightColor
    }

    /**
     * Reads the two colors after the parent's fields, in the same order writeToParcel writes them.
     */
    constructor(`in`: Parcel) : super(`in`) {
        darkColor = `in`.readInt()
        lightColor = `in`.readInt()
    }

    final override fun getMaxIntensity(): Float {
        return 0.5f
    }

    final override fun getMinIntensity(): Float {
        return 0.5f
    }

    final override fun describeContents(): Int {
        return 0
    }


    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other != null && javaClass == other.javaClass) {
            val that = other as DuotoneFilterAsset
            return super.equals(other) && darkColor == that.darkColor && lightColor == that.lightColor
        }
        return false
    }

    /**
     * Mixes the parent's hash with darkColor and then lightColor, so assets sharing an id but
     * differing in color usually hash apart.
     */
    final override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + darkColor
        result = 31 * result + lightColor
        return result
    }

    /**
     * Returns the FilterAsset class, not this subclass, like the other filter assets here.
     */
    final override val configType: Class<out Any>
        get() = FilterAsset::class.java

    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(darkColor)
        dest.writeInt(lightColor)
    }

    companion object {

        /**
         * Parcelable creator
         *
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DuotoneFilterAsset> = AssetCreator(1)
    }
}
