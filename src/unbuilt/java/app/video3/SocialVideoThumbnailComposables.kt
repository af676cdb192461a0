/*
 * Holds ready-made composable lambdas that render fixed sample content: a themed text label, an
 * icon, and a SocialPostVideo in the uploading, failed and uploaded states. Each video lambda
 * builds a hard-coded SocialPostVideo with MP4 format and the S3 provider. It passes that video to
 * VideoAnalyticsHelpers.renderSocialPostVideo with callbacks that do nothing. The lambdas are
 * vals, so callers can pass them straight into composable slots.
 */
package app.video3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.social.ui.DrawableIdTable
import app.social.ui.ResourceIdTable
import ui.theme.RiseTheme
import n4.ColorTheme
import t5.TextWeight
import u2.Icon2
import u2.Text
import y1.PillButtonScope

object SocialVideoThumbnailComposables {
    /**
     * The PillButtonScope receiver lets this lambda fill a slot that expects pill-button content.
     */
    val textButtonLambda: @Composable PillButtonScope.() -> Unit = {
        textButtonContent()
    }
    val iconLambda: @Composable () -> Unit = {
        iconContent()
    }
    val uploadingLambda: @Composable () -> Unit = {
        uploadingContent()
    }
    val failedLambda: @Composable () -> Unit = {
        failedContent()
    }
    val uploadedLambda: @Composable () -> Unit = {
        uploadedContent()
    }

    @Composable
    private fun failedContent() {
        // The first seven arguments are null, so the only things set are the FAILED state, the
        // format and the provider.
        val state = SocialPostVideo(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            UploadState.FAILED,
            VideoFormat.MP4,
            UploadProvider.S3,
        )
        VideoAnalyticsHelpers.renderSocialPostVideo(
            socialPostVideo = state,
            onSwap = { },
            onEdit = { },
            onDeleteRequest = { },
        )
    }

    @Composable
    private fun textButtonContent() {
        // The text color and weight come from the button label style, with the weight overridden
        // to emphasized.
        Text(
            text = stringResource(ResourceIdTable.textButtonLabel),
            style = RiseTheme.typography.buttonLabel.copy(
                color = RiseTheme.colors.button.label,
                fontWeight = TextWeight.emphasized,
            ),
        )
    }

    @Composable
    private fun iconContent() {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon2(
            painter = painterResource(DrawableIdTable.thumbnailIcon),
            contentDescription = null,
            tint = ColorTheme.iconTint,
        )
    }

    @Composable
    private fun uploadedContent() {
        // The string arguments are fixed example values, and the two remaining nullable arguments
        // stay null.
        val state = SocialPostVideo(
            "12345",
            "https://example.com/video.mp4",
            "https://example.com/thumbnail.jpg",
            "https://example.com/video.mp4",
            "https://example.com/thumbnail.jpg",
            null,
            null,
            UploadState.UPLOADED,
            VideoFormat.MP4,
            UploadProvider.S3,
        )
        VideoAnalyticsHelpers.renderSocialPostVideo(
            socialPostVideo = state,
            onSwap = { },
            onEdit = { },
            onDeleteRequest = { },
        )
    }

    @Composable
    private fun uploadingContent() {
        val state = SocialPostVideo(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            UploadState.UPLOADING,
            VideoFormat.MP4,
            UploadProvider.S3,
        )
        // Only this state passes uploadProgress, fixed at 35, so the render shows a partway
        // upload.
        VideoAnalyticsHelpers.renderSocialPostVideo(
            socialPostVideo = state,
            onSwap = { },
            onEdit = { },
            onDeleteRequest = { },
            uploadProgress = 35,
        )
    }
}
