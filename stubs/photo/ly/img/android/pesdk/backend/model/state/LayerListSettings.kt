/*
 * Stands in for the img.ly SDK's LayerListSettings as the editor calls it. The first commit's copy
 * (src/unbuilt/.../LayerListSettings.java) keeps the layers for the SDK's rendering engine
 * (BaseLayer, its R8-renamed layer types and the layer settings list type), which is not here.
 * This stand-in keeps the selected layer. Every layer tool (text, sticker, brush) is locked (no
 * licence key), so no layer is ever added.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class LayerListSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    /** The layer being edited, null when none is. */
    var selectedLayer: AbsLayerSettings? = null
        private set

    /** Readies the layer list for the editor; there are no layers to ready here. */
    fun prepare() {
    }

    /**
     * Fits the layers to the image's place on the screen of [showState] (its event table calls this
     * as the image rect changes); there are no layers to fit here.
     */
    fun updateLayers(showState: EditorShowState) {
    }

    fun selectLayer(layer: AbsLayerSettings?) {
        if (selectedLayer !== layer) {
            selectedLayer = layer
            notifyChanged("LayerListSettings.SELECTED_LAYER")
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LayerListSettings> {
            override fun createFromParcel(source: Parcel) = LayerListSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<LayerListSettings>(size)
        }
    }
}
