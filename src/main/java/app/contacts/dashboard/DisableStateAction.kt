/*
 * Sets the wrapped Compose boolean state to false when invoked.
 */
package app.contacts.dashboard

import androidx.compose.runtime.MutableState

class DisableStateAction(
    private val state: MutableState<Boolean>
) {
    operator suspend fun invoke() {
        state.value = false
    }
}
