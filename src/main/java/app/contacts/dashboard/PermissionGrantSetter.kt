/*
 * Each grant call sets the shared menuExpanded state to true.
 */
package app.contacts.dashboard

import androidx.compose.runtime.MutableState

internal class PermissionGrantSetter(private val menuExpanded: MutableState<Boolean>) {
    fun grant() {
        menuExpanded.value = true
    }
}
