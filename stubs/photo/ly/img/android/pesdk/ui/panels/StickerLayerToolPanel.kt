/*
 * Stands in for the img.ly SDK's StickerLayerToolPanel (not in the first commit, not served): the
 * base of the sticker colour panels (ink and tint), a colour option panel over the selected image
 * sticker layer, listing the sticker tool's colours.
 */
package ly.img.android.pesdk.ui.panels

import app.items.ConfigColorItem
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigSticker

abstract class StickerLayerToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings = stateHandler.getSettingsModel(LayerListSettings::class.java)
    private val uiConfigSticker = stateHandler.getStateModel(UiConfigSticker::class.java)

    /** The selected layer when it is an image sticker, else null. */
    protected val currentSettings: ImageStickerLayerSettings?
        get() = layerListSettings.selectedLayer as? ImageStickerLayerSettings

    @Suppress("UNCHECKED_CAST")
    override fun getColorList(): ArrayList<ConfigColorItem> = uiConfigSticker.colorList as ArrayList<ConfigColorItem>
}
