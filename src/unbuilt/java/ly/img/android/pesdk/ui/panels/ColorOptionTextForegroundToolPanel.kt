package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import app.items.ConfigColorItem
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the text color of the text tool.
 */
open class ColorOptionTextForegroundToolPanel
@Keep constructor(stateHandler: StateHandler) : TextLayerToolPanel(stateHandler) {

  // The UI state takes the color even with no text layer selected. The layer is changed and
  // updated only when one exists.
  override var color: Int
    get() = currentTextLayerSettings?.colorConfig?.foregroundColor ?: 0
    set(color) {
      uiStateText.setForegroundColor(color)
      val settings = currentTextLayerSettings
      if (settings != null) {
        settings.colorConfig.setForegroundColor(color)
        settings.updateLayer()
      }
    }

  override val colorList: ArrayList<ConfigColorItem>
    get() = textConfig.foregroundColors

  private companion object
}
