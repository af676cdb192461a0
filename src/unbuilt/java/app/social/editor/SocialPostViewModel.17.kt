package app.social.editor

import analytics.CompositeAnalytics
import androidx.annotation.StringRes
import app.social3.SocialPostUseCases
import com.melvevex.toolkit.model.SocialNetwork
import mvi.MviViewModel

/**
 * Since the event type is a sealed class, only the PostUiEvent subclasses declared below can be
 * emitted.
 */
class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val accountRepository: SocialPostUseCases
) : MviViewModel<SocialPostState, SocialPostViewIntent, SocialPostViewModel.PostUiEvent>() {
    companion object {
        val items: List<Any>
        val defaultState: Platform
    }

    // One-off UI events emitted by the view model.
    sealed class PostUiEvent {
        data class UpdateLocalTextContent(val text: String) : PostUiEvent()
        data object ShowImageSourceBottomSheet : PostUiEvent()
        /**
         * The title defaults to null, so whatever handles this event must show the message without
         * a title when none is given.
         */
        data class UploadImageFailure(@StringRes val messageId: Int, @StringRes val titleId: Int? = null) : PostUiEvent()
        data class ShowDraftLoadingError(@StringRes val messageId: Int, @StringRes val titleId: Int?) : PostUiEvent()
        /**
         * The allowance is nullable, so a null means no remaining count was given, which is not
         * the same as zero.
         */
        data class ShowVideoPostAllowanceError(@StringRes val messageId: Int, val remainingAllowance: Long?) :
            PostUiEvent()
        data object SocialImagesLimitReached : PostUiEvent()
        data object ShowVideoSourceBottomSheet : PostUiEvent()
        data object ShowSocialPostReviewScreen : PostUiEvent()
        data object ShowChangePlatformBottomSheet : PostUiEvent()
        data object UnsupportedMimeType : PostUiEvent()
        data class ShowManageAccountScreen(
            val networkUserId: String,
            val networkType: SocialNetwork,
            val preSelectProfiles: Boolean
        ) : PostUiEvent()

        data class SocialVideoUploadError(
            @StringRes val messageId: Int,
            @StringRes val titleId: Int?
        ) : PostUiEvent()

        data class SocialVideoContentError(
            @StringRes val messageId: Int,
            @StringRes val titleId: Int?
        ) : PostUiEvent()

        /**
         * Unlike the other error events here, the title is non-null, so every connect failure must
         * supply one.
         */
        data class ConnectSocialAccountFailure(
            @StringRes val messageId: Int,
            @StringRes val titleId: Int
        ) : PostUiEvent()

        data class ShowNoContentError(@StringRes val titleId: Int, @StringRes val descriptionId: Int) : PostUiEvent()

        data class ShowTextContentMaxError(@StringRes val titleId: Int, @StringRes val descriptionId: Int) :
            PostUiEvent()

        data object ShowCopyPostImageLimitExceededWarning : PostUiEvent()

        data class ShowExpiredVideoError(@StringRes val titleId: Int, @StringRes val messageId: Int) : PostUiEvent()

        data class ShowInstagramNoContentError(@StringRes val titleId: Int, @StringRes val descriptionId: Int) :
            PostUiEvent()

        data class ShowImageLimitExceededError(@StringRes val titleId: Int, @StringRes val descriptionId: Int) :
            PostUiEvent()

        data class ShowPromptToSave(@StringRes val messageId: Int, @StringRes val titleId: Int? = null) : PostUiEvent()

        data object UnsupportedImageError : PostUiEvent()

        /**
         * The post content is passed as a JSON string rather than as an object.
         */
        data class ShowPreview(val socialPostContentJson: String) : PostUiEvent()

        data class ShowMeteredUploadConsent(val meteredNetworkPromptInfo: MeteredNetworkPromptInfo) : PostUiEvent()
    }
}
