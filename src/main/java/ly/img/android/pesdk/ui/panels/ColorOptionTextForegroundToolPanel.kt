/*
 * Sends a chosen text color to the text UI state and, when text layer settings are current, to
 * their color config, then calls updateLayer. The colors on offer come from textConfig's text
 * color list, and reading gives 0 without a current layer.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import app.items.ConfigColorItem
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the text color of the text tool.
 */
open class ColorOptionTextForegroundToolPanel
@Keep constructor(stateHandler: StateHandler) : TextLayerToolPanel(stateHandler) {

  override fun getColor(): Int = currentTextLayerSettings?.colorConfig?.foregroundColor ?: 0

  override fun setColor(color: Int) {
      uiStateText.setForegroundColor(color)
      val settings = currentTextLayerSettings
      if (settings != null) {
        settings.colorConfig.setForegroundColor(color)
        settings.updateLayer()
      }
    }

  override fun getColorList(): ArrayList<ConfigColorItem> = textConfig.textColorList

  private companion object
}
