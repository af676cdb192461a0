/*
 * Stands in for the img.ly SDK's EditorRootView (not in the first commit, not served): the editor's root layout,
 * which takes no touches while the source loads or the result is exported. Its event table, EditorProgressCalls,
 * calls onExportStateChanged and onLoadingStateChanged.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class EditorRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var exporting = false
    private var loading = false

    fun onExportStateChanged(progressState: ProgressState) {
        exporting = progressState.isExporting
    }

    fun onLoadingStateChanged(progressState: ProgressState) {
        loading = progressState.isLoading
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        StateHandler.findInContextOrNull(context)?.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StateHandler.findInContextOrNull(context)?.unregister(this)
    }

    /** Touches are kept from the editor's views while it is busy. */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        exporting || loading || super.onInterceptTouchEvent(ev)
}
