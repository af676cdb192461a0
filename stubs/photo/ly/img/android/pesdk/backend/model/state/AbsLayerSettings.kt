/*
 * Stands in for the img.ly SDK's AbsLayerSettings as the editor's menu state reads it. The first
 * commit's copy (src/unbuilt/.../AbsLayerSettings.java) implements the SDK's R8-renamed layer
 * types (layer.base.j_2, manager.c_2/d_2, utils.y0_2), which stand nowhere: they belong to the
 * SDK's rendering engine, which is not here. A layer names the tool that edits it.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

abstract class AbsLayerSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel?) : super(parcel)

    /** Tells the layer's listeners that its placement or look changed by [event]. */
    protected open fun dispatchTransformationEvent(event: String) {
        notifyChanged(event)
    }

    /** The id of the tool that edits this layer, null for none. */
    open val layerName: String?
        get() = null
}
