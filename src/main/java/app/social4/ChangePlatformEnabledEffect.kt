/*
 * Reports the change-platform picker action as enabled through the supplied callback.
 */
package app.social4

import app.social.editor.PickerAction

class ChangePlatformEnabledEffect(
    private val callback: (PickerAction, Boolean) -> Unit,
) {
    suspend fun invoke() {
        callback(PickerAction.ChangePlatform, true)
    }
}
