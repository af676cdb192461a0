/*
 * Stands in for the img.ly SDK's OverlaySettings as the editor's main menu lists it. The first
 * commit's copy (src/unbuilt/.../OverlaySettings.kt) creates its layer, app.layer.OverlayLayer,
 * which is drawn by the SDK's GL layer base and rendering engine (not here). The overlay's asset,
 * blend mode and intensity, as the first commit's copy keeps them; its layer is the plain stand-in
 * layer, which draws nothing.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.OverlayConfig
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import unnamed.BlendMode

open class OverlaySettings @JvmOverloads constructor(parcel: Parcel? = null) : AbsLayerSettings(parcel) {

    var overlayAsset: OverlayConfig by Property(OverlayConfig.NONE, "OverlaySettings.BACKDROP")

    var blendMode: BlendMode by Property(BlendMode.NORMAL, "OverlaySettings.BLEND_MODE")

    /** Between 0 and 1. */
    var overlayIntensity: Float by Property(0.5f, "OverlaySettings.INTENSITY")

    override fun createLayer(): BaseLayer = object : BaseLayer {}

    override fun getLayerName(): String? = null

    override fun isTouchable(): Boolean = true

    override fun clone(): Any = super.clone()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OverlaySettings> {
            override fun createFromParcel(parcel: Parcel) = OverlaySettings(parcel)
            override fun newArray(size: Int) = arrayOfNulls<OverlaySettings>(size)
        }
    }
}
