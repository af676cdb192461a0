/*
 * Sets the wrapped Compose boolean state to true when invoked.
 */
package app.contacts.dashboard

import androidx.compose.runtime.MutableState

class EnableStateAction(
    private val state: MutableState<Boolean>
) {
    operator suspend fun invoke() {
        state.value = true
    }
}
