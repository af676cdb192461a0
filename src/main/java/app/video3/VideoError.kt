/*
 * Defines a closed set of video failures, each pairing a message string resource id with a title
 * id from ResourceIdTable. Every case except one is a singleton data object, so callers can match
 * them exhaustively with when. Several cases share the same resource ids, which means the user
 * sees the same text and only the type tells them apart. The single data class case carries
 * replaceable ids and a cancellation flag.
 */
package app.video3

import androidx.annotation.StringRes
import app.social.ui.ResourceIdTable

/**
 * Both ids are string resource ids; titleId is nullable here, though every case shown passes one.
 */
sealed class VideoError(
    @StringRes open val messageId: Int,
    @StringRes open val titleId: Int?,
) {
    data object UnsupportedTypeError : VideoError(
        messageId = ResourceIdTable.unsupportedTypeMessage,
        titleId = ResourceIdTable.unsupportedTypeTitle
    )

    data object FileTooLargeError : VideoError(
        messageId = ResourceIdTable.fileTooLargeMessage,
        titleId = ResourceIdTable.fileTooLargeTitle
    )

    data object ReadVideoInfoError : VideoError(
        messageId = ResourceIdTable.readVideoInfoMessage,
        titleId = ResourceIdTable.readVideoInfoTitle
    )

    data object DurationError : VideoError(
        messageId = ResourceIdTable.durationMessage,
        titleId = ResourceIdTable.durationTitle
    )

    data object FrameRateError : VideoError(
        messageId = ResourceIdTable.frameRateMessage,
        titleId = ResourceIdTable.frameRateTitle,
    )

    data object FacebookLinkedInResolutionTooHighError : VideoError(
        messageId = ResourceIdTable.resolutionTooHighMessage,
        titleId = ResourceIdTable.resolutionTooHighTitle,
    )

    data object FacebookLinkedInHeightTooNarrowError : VideoError(
        messageId = ResourceIdTable.heightTooNarrowMessage,
        titleId = ResourceIdTable.heightTooNarrowTitle
    )

    data object FacebookLinkedInWidthTooWideError : VideoError(
        messageId = ResourceIdTable.widthTooWideMessage,
        titleId = ResourceIdTable.widthErrorTitle,
    )

    data object FacebookLinkedInWidthTooNarrowError : VideoError(
        messageId = ResourceIdTable.widthTooNarrowMessage,
        titleId = ResourceIdTable.widthErrorTitle
    )

    data object InstagramResolutionError : VideoError(
        messageId = ResourceIdTable.instagramResolutionMessage,
        titleId = ResourceIdTable.instagramResolutionTitle,
    )

    /**
     * Same message and title ids as InstagramResolutionError; only the type differs.
     */
    data object InstagramResolution4kError : VideoError(
        messageId = ResourceIdTable.instagramResolutionMessage,
        titleId = ResourceIdTable.instagramResolutionTitle,
    )

    /**
     * Uses the same ids as FacebookLinkedInWidthTooNarrowError.
     */
    data object InstagramWidthTooNarrowError : VideoError(
        messageId = ResourceIdTable.widthTooNarrowMessage,
        titleId = ResourceIdTable.widthErrorTitle
    )

    data object InstagramResolutionTooWideError : VideoError(
        messageId = ResourceIdTable.instagramTooWideMessage,
        titleId = ResourceIdTable.instagramResolutionTitle,
    )

    /**
     * Ids default to the upload texts but can be replaced per instance, and titleId is narrowed to
     * non-null Int; equality compares both ids and userCancelled.
     */
    data class UploadError(
        override val messageId: Int = ResourceIdTable.uploadErrorMessage,
        override val titleId: Int = ResourceIdTable.uploadErrorTitle,
        val userCancelled: Boolean = false,
    ): VideoError(messageId = messageId, titleId = titleId)
}
