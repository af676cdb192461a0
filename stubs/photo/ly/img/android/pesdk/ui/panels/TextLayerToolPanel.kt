/*
 * Stands in for the img.ly SDK's TextLayerToolPanel (not in the first commit, not served): the
 * base of the text colour panels (foreground and background), a colour option panel over the
 * selected text layer, with the text tool's configuration and state.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateText

abstract class TextLayerToolPanel(stateHandler: StateHandler) : ColorOptionToolPanel(stateHandler) {

    private val layerListSettings = stateHandler.getSettingsModel(LayerListSettings::class.java)

    /** The text tool's state. */
    protected val uiStateText: UiStateText = stateHandler.getStateModel(UiStateText::class.java)

    /** The text tool's configuration (its colour lists). */
    protected val textConfig: UiConfigText = stateHandler.getSettingsModel(UiConfigText::class.java)

    /** The selected layer when it is a text layer, else null. */
    protected val currentTextLayerSettings: TextLayerSettings?
        get() = layerListSettings.selectedLayer as? TextLayerSettings
}
