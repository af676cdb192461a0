/*
 * Stands in for the img.ly SDK's ImgLyTitleBar (not in the first commit, not served): the editor's title bar, which
 * shows the title of the tool that is open (the title registered for its id in UiState, else none). Its event table,
 * TitleBarToolCalls, calls onToolEnter and onToolLeave.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu

open class ImgLyTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** The title shown now. */
    val title: CharSequence
        get() = titleView.text

    fun onToolEnter() = showCurrentTitle()

    fun onToolLeave() = showCurrentTitle()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showCurrentTitle()
        StateHandler.findInContextOrNull(context)?.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StateHandler.findInContextOrNull(context)?.unregister(this)
    }

    private fun showCurrentTitle() {
        val stateHandler = try {
            StateHandler.findInContext(context)
        } catch (e: StateHandler.MissingStateException) {
            return
        }
        val menuState = stateHandler[UiStateMenu::class]
        if (menuState.toolStack.isEmpty()) return
        val uiState = stateHandler[UiState::class]
        uiState.selectMenuState(menuState)
        titleView.text = uiState.selectedTitle?.title ?: ""
    }
}
