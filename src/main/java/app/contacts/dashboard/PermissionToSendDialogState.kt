/*
 * Holds a permission-to-send dialog's visibility state, a title and two strings that carry a
 * pending action and list id. Only the state is backed by Compose state, so show, hide and
 * showPerformAction recompose its readers. setAction and setListId write plain fields, so they do
 * not trigger recomposition. Saver stores all four values as a list so the object survives
 * saved-state restoration.
 */
package app.contacts.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class PermissionToSendDialogState(
    state: State,
    val title: String?,
    var message: String?,
    var actionLabel: String?,
) {

    /**
     * Reads of state go through this holder, which is how composables pick up visibility changes.
     */
    private val stateHolder: MutableState<State> = mutableStateOf(state)

    var state: State
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    /** The action the user started ("AddContact", "ScanContact"), handed back on confirmation as the message. */
    fun setAction(action: String?) {
        message = action
    }

    /** The list the started action is for, handed back on confirmation with the action. */
    fun setListId(listId: String?) {
        actionLabel = listId
    }

    fun show() {
        state = State.Visible
    }

    fun hide() {
        state = State.Hidden
    }

    /**
     * Kept separate from Hidden so observers can tell a confirmed dialog from a dismissed one.
     */
    fun showPerformAction() {
        state = State.PerformAction
    }

    enum class State {
        Visible,
        Hidden,
        PerformAction
    }

    /**
     * restore reads by index, so its order must match save; State is an enum, which makes it
     * Serializable and storable.
     */
    companion object {
        // Saved as [state, title, message, actionLabel]
        val Saver: Saver<PermissionToSendDialogState, *> = listSaver<PermissionToSendDialogState, Any?>(
            save = { state ->
                listOf(
                    state.state,
                    state.title,
                    state.message,
                    state.actionLabel
                )
            },
            restore = { inputs ->
                PermissionToSendDialogState(
                    state = inputs[0] as State,
                    title = inputs[1] as String?,
                    message = inputs[2] as String?,
                    actionLabel = inputs[3] as String?
                )
            }
        )
    }
}
