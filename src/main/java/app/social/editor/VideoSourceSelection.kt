/*
 * Hands the capture source to the view model, then reports ChooseVideoSource with false.
 */
package app.social.editor

internal suspend fun VideoSourceSelection(
    viewModel: SocialPostViewModel,
    captureSource: CaptureSource,
    onPickerAction: (PickerAction, Boolean) -> Unit,
) {
    viewModel.handleSource(captureSource)
    onPickerAction(PickerAction.ChooseVideoSource, false)
}
