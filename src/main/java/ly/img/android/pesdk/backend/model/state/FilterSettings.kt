package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import config.ConfigFeature
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathHelper

open class FilterSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    final override val isSupported: Boolean
        get() = supports(ConfigFeature.FILTER)

    val filter: FilterAsset
        get() = filterValue

    val filterIntensity: Float
        get() = filterIntensityValue

    /**
     * Set's the filter for the image.
     *
     * The default value is [FilterAsset.NONE].
     *
     * @param value The filter for the image
     */
    fun setFilter(value: FilterAsset) {
        filterValue = value
    }

    /**
     * Set's The filter intensity of the filter which is used on the image.
     * The value will be clamped to the range of 0 to 1.
     *
     * You may get the current filter intensity with [filterIntensity].
     *
     * @param intensity The filter intensity
     */
    fun setFilterIntensity(intensity: Float) {
        // Values outside the range are clamped. Example: 1.5 becomes 1 and -0.2 becomes 0.
        filterIntensityValue = MathHelper.clamp(intensity, 0f, 1f)
    }

    private var filterValue: FilterAsset by Property(
        FilterAsset.NONE,
        FilterAsset::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("FilterSettings.FILTER"),
        null,
        null,
        null,
        null,
        null
    )
    /**
     * javaObjectType passes the boxed java.lang.Float class rather than the primitive float class.
     */
    private var filterIntensityValue: Float by Property(
        1f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("FilterSettings.INTENSITY"),
        null,
        null,
        null,
        null,
        null
    )

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * afterAttach runs only after the handler is attached by super.attach.
     */
    override fun attach(stateHandler: StateHandler) {
        super.attach(stateHandler)
        afterAttach()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterSettings> {
            // Rebuilds the settings through the protected Parcel constructor.
            override fun createFromParcel(source: Parcel): FilterSettings = FilterSettings(source)

            override fun newArray(size: Int): Array<FilterSettings?> = arrayOfNulls(size)
        }
    }
}
