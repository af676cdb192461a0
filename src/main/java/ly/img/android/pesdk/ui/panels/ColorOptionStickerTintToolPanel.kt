/*
 * Ties the panel's color to the solid color of the current sticker settings; with no current
 * settings it reads 0 and setting does nothing.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the tint color of stickers.
 */
open class ColorOptionStickerTintToolPanel
@Keep constructor(stateHandler: StateHandler) : StickerLayerToolPanel(stateHandler) {

  override fun getColor(): Int = currentSettings?.solidColor ?: 0

  override fun setColor(color: Int) {
    currentSettings?.setSolidColor(color)
  }

  private companion object
}
