/*
 * Ties the panel's color to the colorize color of the current sticker settings; with no current
 * settings it reads 0 and setting does nothing.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * This tools panel changes the colorize color of stickers.
 */
open class ColorOptionStickerInkToolPanel
@Keep constructor(stateHandler: StateHandler) : StickerLayerToolPanel(stateHandler) {

  override fun getColor(): Int = currentSettings?.colorizeColor ?: 0

  override fun setColor(color: Int) {
    currentSettings?.setColorizeColor(color)
  }

  private companion object
}
