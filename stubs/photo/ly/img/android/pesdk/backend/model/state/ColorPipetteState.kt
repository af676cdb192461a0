/*
 * Stands in for the img.ly SDK's ColorPipetteState as the colour list's view holder reads it. The
 * first commit's copy (src/unbuilt/.../ColorPipetteState.java) is another version of the SDK built
 * on its rendering layers and timers (AbsUILayerState, j_2, s0_2), which are not here. This
 * stand-in holds the picked colour and the pipette's position.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class ColorPipetteState : ImglyState() {

    /** The colour under the pipette. */
    var smoothColor: Int = 0
        private set

    var positionX: Float = -1f
        private set

    var positionY: Float = -1f
        private set

    fun setPosition(positionX: Float, positionY: Float) {
        this.positionX = positionX
        this.positionY = positionY
        notifyChanged("ColorPipetteState.POSITION")
    }

    fun setColor(color: Int) {
        smoothColor = color
        notifyChanged("ColorPipetteState.SMOOTH_COLOR")
    }
}
