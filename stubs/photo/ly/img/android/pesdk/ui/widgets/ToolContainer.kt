/*
 * Stands in for the img.ly SDK's ToolContainer (not in the first commit, not served): the part of the editor's
 * layout that shows the open tool's panel. It shows the panel on top of the menu state's tool stack as it is
 * attached and on each stack change (its event table, ToolContainerCallbacks, calls onToolStackChanged).
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

open class ToolContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var shownPanel: AbstractToolPanel? = null

    fun onToolStackChanged(menuState: UiStateMenu) {
        val top = menuState.toolStack.lastOrNull()?.toolPanel
        if (top === shownPanel) return
        // A panel that left the stack was detached by the menu state; one that is still on it is only hidden.
        shownPanel?.let { old -> if (menuState.toolStack.any { it.toolPanel === old }) old.detach(false) }
        shownPanel = top
        top?.attach(context, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val stateHandler = try {
            StateHandler.findInContext(context)
        } catch (e: StateHandler.MissingStateException) {
            return
        }
        stateHandler.register(this)
        onToolStackChanged(stateHandler[UiStateMenu::class])
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            StateHandler.findInContext(context).unregister(this)
        } catch (e: StateHandler.MissingStateException) {
        }
    }
}
