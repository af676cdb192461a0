/*
 * Reads and writes the color of the ObviLix layer that is currently selected. preAttach keeps the
 * selected layer only if it is an ObviLixLayerSettings, and onDetached drops it. setColor always
 * stores the color in UiStateObviLix, applies it to the kept layer when there is one, and then
 * calls saveLocalState.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import app.items.ConfigColorItem
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix
import ly.img.android.pesdk.ui.model.state.UiStateObviLix

/**
 * Color selection for the Text Design tool.
 */
@Keep
open class ObviLixColorToolPanel(
  stateHandler: StateHandler
) : ColorOptionToolPanel(stateHandler) {
  private val layerListSettings: LayerListSettings
  private val obviLixConfig: UiConfigObviLix
  private val obviLixUiState: UiStateObviLix

  private var currentObviLixLayerSettings: ObviLixLayerSettings? = null

  init {
    layerListSettings = stateHandler[LayerListSettings::class]
    obviLixConfig = stateHandler[UiConfigObviLix::class]
    obviLixUiState = stateHandler[UiStateObviLix::class]
  }

  /**
   * Reports 0 when no ObviLix layer is held.
   */
  override val color: Int
    get() = if (currentObviLixLayerSettings != null) currentObviLixLayerSettings!!.color else 0

  override fun setColor(color: Int) {
    obviLixUiState.color = color

    if (currentObviLixLayerSettings != null) {
      currentObviLixLayerSettings!!.setColor(color)
    }
    saveLocalState()
  }

  /**
   * The choices offered come from the textColors list in the ObviLix config.
   */
  override fun getColorList(): ArrayList<ConfigColorItem?>? {
    return obviLixConfig.textColors
  }

  override fun getHistoryLevel(): Int {
    return -2
  }

  override fun getHistorySettings(): Array<Class<out Settings<*>?>?>? {
    return arrayOf<Class<out Settings<*>?>?>(LayerListSettings::class.java)
  }

  override fun onDetached() {
    super.onDetached()
    currentObviLixLayerSettings = null
  }

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    val obviLixLayerSettings = layerListSettings.selectedLayer
    // The safe cast leaves this null for other layer types, so setColor then only updates the UI
    // state.
    currentObviLixLayerSettings = obviLixLayerSettings as? ObviLixLayerSettings
  }

  companion object {
    const val TOOL_ID: String = "imgly_tool_text_design_color"
  }
}
