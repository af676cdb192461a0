/*
 * Stands in for the first commit's GL sticker layer app/layer/StickerRenderer (it waits in
 * src/unbuilt/java: it draws on the img.ly SDK's GL layer base and rendering engine, which are not
 * here). The image sticker settings create it as their layer; this one draws nothing and answers
 * no touch (the plain layer base BaseLayer).
 */
package app.layer

import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class StickerRenderer(stateHandler: StateHandler, settings: ImageStickerLayerSettings) : BaseLayer
