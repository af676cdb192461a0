/*
 * Stand-in for the img.ly SDK's EditorPreview (not in the first commit, not served): the view in
 * which the SDK's rendering engine draws the edited image. There is no rendering engine here, so
 * it draws nothing; the editor activity pauses, resumes and releases it with the activity.
 */
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class EditorPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Nothing renders here, so there is nothing to pause, resume or release. */
    fun pause() {}

    fun resume() {}

    fun release() {}
}
