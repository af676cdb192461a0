/*
 * Requests the ChangePlatform picker action, passing false as the Boolean argument.
 */
package app.social.editor

internal suspend fun ChangePlatformAction(onPickerAction: (PickerAction, Boolean) -> Unit) {
    onPickerAction(PickerAction.ChangePlatform, false)
}
