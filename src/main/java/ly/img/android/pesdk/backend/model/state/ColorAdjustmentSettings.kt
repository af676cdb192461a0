/*
 * Keeps twelve colour adjustment values as delegated properties. Each is declared with a default
 * and two event-name strings, and all twelve share the second string, PREVIEW_DIRTY.
 * resetAdjustments writes the declared defaults back one by one. isSupported makes the whole class
 * depend on the ADJUSTMENTS config feature.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import config.ConfigFeature
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Stores the color adjustment values.
 */
open class ColorAdjustmentSettings : ImglySettings {

    /**
     * Gamma is the only value whose default is 1 rather than 0.
     */
    var gamma by Property(1f,
        "ColorAdjustmentSettings.GAMMA",
        "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var blacks by Property(0f, "ColorAdjustmentSettings.BLACKS", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var whites by Property(0f, "ColorAdjustmentSettings.WHITES", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var shadow by Property(0f, "ColorAdjustmentSettings.SHADOW", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var clarity by Property(0f, "ColorAdjustmentSettings.CLARITY", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var exposure by Property(0f, "ColorAdjustmentSettings.EXPOSURE", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var contrast by Property(0f, "ColorAdjustmentSettings.CONTRAST", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var highlight by Property(0f, "ColorAdjustmentSettings.HIGHLIGHT", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var sharpness by Property(0f, "ColorAdjustmentSettings.SHARPNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var saturation by Property(0f, "ColorAdjustmentSettings.SATURATION", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var brightness by Property(0f, "ColorAdjustmentSettings.BRIGHTNESS", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    var temperature by Property(0f, "ColorAdjustmentSettings.TEMPERATURE", "ColorAdjustmentSettings.PREVIEW_DIRTY")

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
        // up. It can call the protected Parcel constructor because it sits in this class's
        // companion.
        @JvmField val CREATOR = object : Parcelable.Creator<ColorAdjustmentSettings> {
            override fun createFromParcel(parcel: Parcel) = ColorAdjustmentSettings(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ColorAdjustmentSettings>(size)
        }
    }

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    final override val isSupported: Boolean
        get() = supports(ConfigFeature.ADJUSTMENTS)

    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Assigns through the property setters, so each reset goes through the same delegate as any
     * other edit. Keep these values in step with the defaults declared above.
     */
    fun resetAdjustments() {
        gamma = 1f
        blacks = 0f
        whites = 0f
        shadow = 0f
        clarity = 0f
        exposure = 0f
        contrast = 0f
        highlight = 0f
        sharpness = 0f
        saturation = 0f
        brightness = 0f
        temperature = 0f
    }
}
