/*
 * Stores the chosen photo source on the view model, then reports ChooseImageSource with false.
 */
package app.social.editor

internal suspend fun ImageSourceSelection(
    viewModel: SocialPostViewModel,
    photoSource: PhotoSource,
    onPickerAction: (PickerAction, Boolean) -> Unit,
) {
    viewModel.selectMediaSource(photoSource)
    onPickerAction(PickerAction.ChooseImageSource, false)
}
