package ly.img.android.pesdk.backend.filter

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import ly.img.android.pesdk.backend.model.config.AbstractAsset


/**
 * A filter asset, addressed by its id.
 */
open class FilterAsset : AbstractAsset {

    /**
     * Creates a filter.
     *
     * @param id the id which you can address the effect
     */
    constructor(id: String) : super(id)

    constructor(`in`: Parcel) : super(`in`) {
        // result is not used
        ArrayList<Any>()
    }

    /**
     * Returns the max intensity
     *
     * @return the maxIntensity
     */
    open fun getMaxIntensity(): Float {
        // The default intensity range is 0 to 1. Subclasses narrow it by overriding both getters.
        return 1f
    }

    /**
     * Returns the min intensity
     *
     * @return the minIntensity
     */
    open fun getMinIntensity(): Float {
        return 0f
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Subclasses return this same class, so all filter assets share one config type.
     */
    override val configType: Class<out Any>
        get() = FilterAsset::class.java

    /**
     * Adds no fields of its own. Subclasses write their data after this call and must read it back
     * after the parent's, in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    companion object {

        // the list created after the asset is not used
        @JvmField
        val NONE: FilterAsset = FilterAsset("imgly_filter_none").also { ArrayList<Any>() }

        /**
         * Parcelable creator
         *
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FilterAsset> = object : Parcelable.Creator<FilterAsset> {
            override fun createFromParcel(source: Parcel): FilterAsset = FilterAsset(source)
            override fun newArray(size: Int): Array<FilterAsset?> = arrayOfNulls(size)
        }
    }
}
