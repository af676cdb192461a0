package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import constants.BlendMode
import app.layer.OverlayLayer
import ly.img.android.pesdk.backend.model.config.OverlayConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathHelper
import product.ConfigFeature

open class OverlaySettings(parcel: Parcel? = null) : AbsLayerSettings(parcel) {

    var overlayAsset: OverlayConfig by Property(
            OverlayConfig.NONE,
            OverlayConfig::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.BACKDROP"),
            null, null, null, null, null
    )

    var blendMode: BlendMode by Property(
            BlendMode.NORMAL,
            BlendMode::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.BLEND_MODE"),
            null, null, null, null, null
    )

    /**
     * Private so that callers must go through setIntensity, which clamps; getIntensity reads the
     * stored value back.
     */
    private var overlayIntensity: Float by Property(
            0.5f,
            Float::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.INTENSITY"),
            null, null, null, null, null
    )

    override val layerName: String?
        get() = null
    override val modeId: Int?
        get() = EditorShowState.TRANSFORM
    override val isTouchable: Boolean
        get() = true
    override val aspectRatio: Float
        get() = 1f

    protected override fun createLayer(): OverlayLayer {
        return OverlayLayer(settingsHandler, this)
    }

    /**
     * Final, so subclasses cannot bypass the check: the overlay is enabled only when
     * ConfigFeature.OVERLAY is registered.
     */
    protected final override val isFeatureEnabled: Boolean
        get() = isPropertyRegistered(ConfigFeature.OVERLAY)

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    fun getIntensity(): Float = overlayIntensity

    // Keeps the intensity within 0..1
    fun setIntensity(intensity: Float) {
        // For example, 1.7 is stored as 1 and -0.2 as 0, while the default 0.5 passes unchanged.
        overlayIntensity = MathHelper.clamp(intensity, 0, 1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OverlaySettings> = object : Parcelable.Creator<OverlaySettings> {
            override fun createFromParcel(source: Parcel): OverlaySettings {
                return OverlaySettings(source)
            }

            override fun newArray(size: Int): Array<OverlaySettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
