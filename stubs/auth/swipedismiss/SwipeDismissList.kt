// Stand-in for the swipe-to-dismiss-with-undo list helper (package `swipedismiss`), which no
// served package holds: only the members ChooseAccountActivity calls. A row swiped sideways past a
// third of the list's width is dismissed through the Callback; the returned action waits in an undo
// bar until it is undone or discarded.
package swipedismiss

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import kotlin.math.abs

class SwipeDismissList(
    private val listView: AbsListView,
    private val callback: Callback,
    private val mode: Mode,
) {
    interface Callback {
        fun onDismiss(swipeListView: AbsListView, position: Int): PendingAction
    }

    /** A dismissal that is not final yet: [undo] brings the row back, [discard] makes it final. */
    abstract class PendingAction {
        abstract fun discard()

        open fun getTitle(): String? = null

        abstract fun undo()
    }

    /** COLLAPSED_UNDO: dismissals pile up behind one undo bar, and undo brings them all back. */
    enum class Mode { COLLAPSED_UNDO }

    private val pending = ArrayList<PendingAction>()
    private var undoString = ""
    private var downX = 0f
    private var downPosition = AbsListView.INVALID_POSITION
    private var downView: View? = null

    private val undoText = TextView(listView.context)
    private val undoBar = PopupWindow(
        LinearLayout(listView.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(undoText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(context).apply {
                text = "Undo"
                setOnClickListener { undo() }
            })
        },
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
    )

    init {
        listView.setOnTouchListener { _, event -> onTouch(event) }
    }

    fun setUndoString(undoString: String) {
        this.undoString = undoString
    }

    /** Makes every waiting dismissal final and hides the undo bar. */
    fun discardUndo() {
        val actions = pending.toList()
        pending.clear()
        actions.forEach { it.discard() }
        undoBar.dismiss()
    }

    private fun undo() {
        val actions = pending.reversed()
        pending.clear()
        actions.forEach { it.undo() }
        undoBar.dismiss()
    }

    private fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downPosition = listView.pointToPosition(event.x.toInt(), event.y.toInt())
                downView = listView.getChildAt(downPosition - listView.firstVisiblePosition)
            }
            MotionEvent.ACTION_MOVE -> downView?.translationX = event.x - downX
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downView?.translationX = 0f
                val swiped = event.actionMasked == MotionEvent.ACTION_UP &&
                    downPosition != AbsListView.INVALID_POSITION &&
                    abs(event.x - downX) > listView.width / 3f
                downView = null
                if (swiped) {
                    dismiss(downPosition)
                    return true
                }
            }
        }
        return false
    }

    private fun dismiss(position: Int) {
        pending.add(callback.onDismiss(listView, position))
        val title = pending.singleOrNull()?.getTitle()
        undoText.text = if (title != null) "$undoString: $title" else "$undoString (${pending.size})"
        if (!undoBar.isShowing && listView.windowToken != null) {
            undoBar.showAtLocation(listView, Gravity.BOTTOM, 0, 0)
        }
    }
}
