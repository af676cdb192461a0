/*
 * Stands in for the img.ly SDK's ProgressView (not in the first commit, not served): the editor's busy indicator,
 * shown while the source loads or the result is exported, with the export's progress. Its event table,
 * ProgressViewCalls, calls onStateChanged and onProgressUpdate.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StateHandler.findInContextOrNull(context)?.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StateHandler.findInContextOrNull(context)?.unregister(this)
    }

    /** Shown while the source loads or the result is exported. */
    fun onStateChanged(progressState: ProgressState) {
        visibility = if (progressState.isExporting || progressState.isLoading) VISIBLE else GONE
    }

    /** The export's progress, 0 to 1 in the state. */
    fun onProgressUpdate(progressState: ProgressState) {
        progress = (progressState.progress * 100).toInt()
    }
}
