/*
 * Stands in for the img.ly SDK's EditorShowState as the editor activity calls it. The first
 * commit's copy (src/unbuilt/.../EditorShowState.kt) is another version of the SDK: it holds the
 * preview's stage, crop and canvas transformation for the SDK's rendering engine (EditorView,
 * RoxOperation, TransformSettings' crop matrices), which is not here, and it lacks the start and
 * finish notices the activity sends. This stand-in holds those notices, and for the layer settings
 * and the layer list the image's and the preview's places on the screen (empty: nothing renders the
 * preview) and the mode id of the selected layer.
 */
package ly.img.android.pesdk.backend.model.state

import android.graphics.Rect
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class EditorShowState : ImglyState() {

    fun notifyEditorStarted() {
        notifyChanged("EditorShowState.EDITOR_START")
    }

    fun notifyEditorFinishing() {
        notifyChanged("EditorShowState.EDITOR_FINISHING")
    }

    /** Where the image lies on the screen. */
    val imageRect = Rect()

    /** How much the image is zoomed on the screen (1: not at all; the preview is not drawn here). */
    val scale: Float
        get() = 1f

    /** Where the preview lies on the screen. */
    val previewRect = Rect()

    /** The mode id of the selected layer's tool, [NO_LAYER] for none. */
    var selectedLayerId: Int = NO_LAYER

    companion object {
        /** The mode id of a layer moved and scaled by the stage's transform gestures (the overlay). */
        const val TRANSFORM = 1

        /** The mode id while no layer is selected. */
        const val NO_LAYER = -1
    }
}
