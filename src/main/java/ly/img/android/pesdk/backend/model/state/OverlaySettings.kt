/*
 * Holds the overlay layer's editable state: the chosen OverlayConfig, a BlendMode and an
 * intensity, each declared through a Property delegate with a default (NONE, NORMAL, 0.5f) and
 * RevertStrategy.PRIMITIVE. The overrides report a layer with no name, in TRANSFORM mode, that is
 * touchable and has an aspect ratio of 1. Intensity is private, so it is read through getIntensity
 * and written through setIntensity, which bounds it with MathHelper.clamp. The companion CREATOR
 * rebuilds an instance from a Parcel through the constructor, which passes the parcel to
 * AbsLayerSettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import unnamed.BlendMode
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.config.OverlayConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.MathHelper
import config.ConfigFeature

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
     * Private, so outside code writes it only through setIntensity; Float::class.javaObjectType
     * passes the boxed java.lang.Float type to the delegate.
     */
    private var overlayIntensity: Float by Property(
            0.5f,
            Float::class.javaObjectType,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf("OverlaySettings.INTENSITY"),
            null, null, null, null, null
    )

    override fun getLayerName(): String? = null
    override fun getModeId(): Int? = EditorShowState.TRANSFORM
    override fun isTouchable(): Boolean = true
    override fun getAspectRatio(): Float = 1f

    // Its layer app.layer.OverlayLayer draws on the SDK's GL layer base, which is not here.
    protected override fun createLayer(): BaseLayer {
        return object : BaseLayer {}
    }

    /**
     * Asks the inherited isFeatureEnabled overload about ConfigFeature.OVERLAY; it has only a
     * getter, so it is evaluated again on each read.
     */
    protected val isFeatureEnabled: Boolean
        get() = isFeatureEnabled(ConfigFeature.OVERLAY)

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    fun getIntensity(): Float = overlayIntensity

    // Keeps the intensity within 0..1
    fun setIntensity(intensity: Float) {
        overlayIntensity = MathHelper.clamp(intensity, 0f, 1f)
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
