package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the colorize color of stickers.
 */
open class ColorOptionStickerInkToolPanel
@Keep constructor(stateHandler: StateHandler) : StickerLayerToolPanel(stateHandler) {

  // Reads 0 when no sticker layer is selected. Writes are dropped in that case.
  override var color: Int
    get() = currentSettings?.colorizeColor ?: 0
    set(color) {
      currentSettings?.colorizeColor = color
    }

  private companion object
}
