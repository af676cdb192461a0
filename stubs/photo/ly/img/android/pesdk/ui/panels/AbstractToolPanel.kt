/*
 * Stands in for the img.ly SDK's AbstractToolPanel (not in the first commit, not served): the base
 * of an editor tool's panel as the editor's menu state drives it: it is left (detached) with or
 * without its changes, and may refuse to be left.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbstractToolPanel(protected val stateHandler: StateHandler) {

    /** Whether the tool can be left with its changes dropped. */
    open val isCancelable: Boolean
        get() = true

    /** Whether the panel may be left now. */
    open fun canDetach(): Boolean = true

    /** Leaves the panel; [revert] drops its changes. */
    open fun detach(revert: Boolean) {
    }

    /** Drops the changes made in the tool. */
    open fun revertChanges() {
    }

    /** Called once the panel is off the tool stack. */
    open fun onDetach() {
    }

    /** Called when the panel refused to be left. */
    open fun onDetachPrevented(revert: Boolean) {
    }

    /** Shows the panel's state anew. */
    open fun refresh() {
    }
}
