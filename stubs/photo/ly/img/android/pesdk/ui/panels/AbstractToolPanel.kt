/*
 * Stands in for the img.ly SDK's AbstractToolPanel (not in the first commit, not served): the
 * base of an editor tool's panel as the editor's menu state drives it: the tool container attaches
 * it (its layout is inflated into the container and shown, and the panel hears the models' events
 * through its event table until it leaves), it is left (detached) with or without
 * its changes, and may refuse to be left. Its changes are recorded in its level of the editor's undo
 * history.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class AbstractToolPanel(protected val stateHandler: StateHandler) {

    /** The editor's undo history. */
    protected val historyState: HistoryState
        get() = stateHandler[HistoryState::class]

    /** The history level the panel's changes are recorded in. */
    protected open fun getHistoryLevel(): Int = 0

    /** The settings models whose changes the panel's history level records. */
    protected open fun getHistorySettings(): Array<out Class<*>?> = emptyArray()

    /** The panel's history settings, read once as it is made. */
    @JvmField
    protected val historySettings: Array<out Class<*>?> = getHistorySettings()

    init {
        historyState.registerLevel(getHistoryLevel(), *historySettings)
    }

    /** Steps the panel's history level back. */
    protected fun undoLocalState() = historyState.undo(getHistoryLevel())

    /** Steps the panel's history level forward again. */
    protected fun redoLocalState() = historyState.redo(getHistoryLevel())

    /** Records the panel's settings as a new step of its history level. */
    protected fun saveLocalState() = historyState.commitLevel(getHistoryLevel(), *historySettings)

    /** Records the panel's settings as a step of the editor's main history level (0): the tool's end state. */
    protected fun saveEndState() = historyState.commitLevel(0, *historySettings)

    /** How far up the screen (y, -1: not at all) the panel's controls cover the editor's stage. */
    protected var stageOverlapping: Int = -1
        private set

    /** Tells how far up (screen y, -1: not at all) the panel's controls cover the stage; no preview moves here. */
    protected fun updateStageOverlapping(y: Int) {
        stageOverlapping = y
    }

    /** The panel's view while it is attached. */
    private var panelView: View? = null

    /** True while the panel's view is in the tool container. */
    val isAttached: Boolean
        get() = panelView != null

    /** Whether the tool's changes can be accepted (its accept button shows). */
    open val isAcceptable: Boolean
        get() = true

    /** Whether the tool can be left with its changes dropped. */
    open val isCancelable: Boolean
        get() = true

    /** The layout of the panel's view, 0 for none. */
    protected open fun getLayoutResource(): Int = 0

    /** Called once the panel's view is in the container. */
    protected open fun onAttached(context: Context, panelView: View) {
    }

    /** Called once the panel's view has left the container. */
    protected open fun onDetached() {
    }

    /** How the view comes in; none by default. */
    protected open fun createShowAnimator(panelView: View): Animator = AnimatorSet()

    /** How the view goes out; none by default. */
    protected open fun createExitAnimator(panelView: View): Animator = AnimatorSet()

    /** Runs before the view goes out; returns how long to wait before it is removed. */
    protected open fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        val exit = createExitAnimator(panelView)
        exit.start()
        return exit.duration.toInt()
    }

    /** Inflates the panel's layout into [container] and shows it. */
    fun attach(context: Context, container: ViewGroup) {
        if (panelView != null) return
        val layout = getLayoutResource()
        val view = if (layout != 0) LayoutInflater.from(context).inflate(layout, container, false) else View(context)
        panelView = view
        container.addView(view)
        onAttached(context, view)
        stateHandler.register(this)
        createShowAnimator(view).start()
    }

    /** Whether the panel may be left now. */
    open fun canDetach(): Boolean = true

    /** Leaves the panel; [revert] drops its changes. Its view leaves the container. */
    open fun detach(revert: Boolean) {
        val view = panelView ?: return
        panelView = null
        stateHandler.unregister(this)
        onBeforeDetach(view, revert)
        (view.parent as? ViewGroup)?.removeView(view)
        onDetached()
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
