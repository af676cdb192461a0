/*
 * Sends a chosen background color to the text UI state and, when text layer settings are current,
 * to their color config, then calls updateLayer. The colors on offer come from textConfig's
 * background list, and reading gives 0 when no text layer is current.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import app.items.ConfigColorItem
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the background color of the text tool.
 */
@Keep
open class ColorOptionTextBackgroundToolPanel
@Keep constructor(stateHandler: StateHandler) : TextLayerToolPanel(stateHandler) {

  override fun getColor(): Int = currentTextLayerSettings?.colorConfig?.backgroundColor ?: 0

  override fun setColor(color: Int) {
      uiStateText.setBackgroundColor(color)
      val settings = currentTextLayerSettings
      if (settings != null) {
        settings.colorConfig.setBackgroundColor(color)
        settings.updateLayer()
      }
    }

  override fun getColorList(): ArrayList<ConfigColorItem> = textConfig.textBackgroundColorList

  companion object {
    const val TOOL_ID = "imgly_tool_text_background_color"
  }
}
