/*
 * Stands in for the img.ly SDK's colour pipette layer (the first commit names it
 * layer.VideoThumbnailContract), which samples the rendered preview under the pipette on the SDK's
 * GL layer base; there is no renderer here, so it draws and samples nothing.
 */
package layer

import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class VideoThumbnailContract(val stateHandler: StateHandler?) : BaseLayer
