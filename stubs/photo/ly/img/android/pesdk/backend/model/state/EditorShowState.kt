/*
 * Stands in for the img.ly SDK's EditorShowState as the editor activity calls it. The first
 * commit's copy (src/unbuilt/.../EditorShowState.kt) is another version of the SDK: it holds the
 * preview's stage, crop and canvas transformation for the SDK's rendering engine (EditorView,
 * RoxOperation, TransformSettings' crop matrices), which is not here, and it lacks the start and
 * finish notices the activity sends. This stand-in holds only those notices.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class EditorShowState : ImglyState() {

    /** True from the editor's start until it finishes with a result. */
    var isEditorRunning = false
        private set

    fun notifyEditorStarted() {
        isEditorRunning = true
        notifyChanged("EditorShowState.EDITOR_START")
    }

    fun notifyEditorFinishing() {
        isEditorRunning = false
        notifyChanged("EditorShowState.EDITOR_FINISHING")
    }
}
