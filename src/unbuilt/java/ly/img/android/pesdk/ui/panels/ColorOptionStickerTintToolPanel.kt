package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the tint color of stickers.
 */
open class ColorOptionStickerTintToolPanel
@Keep constructor(stateHandler: StateHandler) : StickerLayerToolPanel(stateHandler) {

  // Reads 0 when no sticker layer is selected. Writes are dropped in that case.
  override var color: Int
    get() = currentSettings?.solidColor ?: 0
    set(color) {
      currentSettings?.solidColor = color
    }

  private companion object
}
