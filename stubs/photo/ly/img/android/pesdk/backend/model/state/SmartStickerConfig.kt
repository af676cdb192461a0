/*
 * Stands in for the img.ly SDK's SmartStickerConfig (not in the first commit, not served): the
 * data providers of "smart" stickers (time, weather, place). The app configures none, so starting
 * and stopping them does nothing.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class SmartStickerConfig : ImglyState() {

    fun startProvider() {
    }

    fun stopProvider() {
    }
}
