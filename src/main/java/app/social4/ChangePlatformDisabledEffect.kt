/*
 * Reports the change-platform picker action as disabled through the supplied callback.
 */
package app.social4

import app.social.editor.PickerAction

class ChangePlatformDisabledEffect(
    private val callback: (PickerAction, Boolean) -> Unit,
) {
    suspend fun invoke() {
        callback(PickerAction.ChangePlatform, false)
    }
}
