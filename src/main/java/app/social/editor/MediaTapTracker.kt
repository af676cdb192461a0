/*
 * Logs a tap on a video capture source in the post editor and then asks the UI to open the
 * matching launcher. Camera leads to video recording and gallery leads to the device's video
 * picker.
 */
package app.social.editor

internal class MediaTapTracker(
    private val source: CaptureSource,
    private val viewModel: SocialPostViewModel,
) {
    suspend operator fun invoke() {
        when (source) {
            CaptureSource.Camera -> viewModel.analytics.trackEventWithProperties(
                "U:Camera Tapped (SocialPost)",
                mapOf("source" to "Social Post Editor", "media" to "video"),
            )
            CaptureSource.Gallery -> viewModel.analytics.trackEventWithProperties(
                "U:Video Tapped (SocialPost)",
                mapOf("source" to "Social Post Editor", "media" to "video"),
            )
        }
        // The analytics event is always sent before the navigation message.
        when (source) {
            CaptureSource.Camera -> viewModel.sendMessage(SocialPostViewModel.PostUiEvent.LaunchRecordVideo)
            CaptureSource.Gallery -> viewModel.sendMessage(SocialPostViewModel.PostUiEvent.LaunchDeviceGalleryVideoPicker)
        }
    }
}
