/*
 * Stands in for the img.ly SDK's list of layer settings (LayerListSettings keeps its layers in it),
 * not in the first commit: a list of the layers, in drawing order, made for the settings model
 * that owns it.
 */
package states

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class LayerSettingsList(val owner: ImglySettings) : ArrayList<AbsLayerSettings>() {
    /** Index of the top layer, -1 when the list is empty. */
    fun lastIndex(): Int = size - 1
}
