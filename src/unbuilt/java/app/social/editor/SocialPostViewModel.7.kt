package app.social.editor

import analytics.EventTracker
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.SocialPostStatus
import en.MviViewModel
import app.social3.SocialPostUseCases
import app.social3.TitleUseCases
import app.video3.ResourceRef
import app.social.ui.R
import app.util2.AppLog

class SocialPostViewModel(
    private val socialPostUseCases: SocialPostUseCases,
    private val titleUseCases: TitleUseCases,
    private val eventRepository: EventTracker
) : MviViewModel<SocialPostViewModel.CreatePostState, SocialPostViewModel.SocialPostIntent, SocialPostViewModel.SavePostResult>(
    SocialPostViewModel.CreatePostState()
) {

    private suspend fun revertDraft() {

        try {
            val originalPost = currentState().originalPost
            val campaignId = currentState().campaignId
            val originalProfilePost = originalPost?.profilePosts?.firstOrNull()
            // With a campaign id but no original post, only the campaign is fetched and the revert
            // ends there, with state and loading left unchanged.
            if (originalPost == null && campaignId != null) {
                socialPostUseCases.getCampaign(campaignId)
                return
            }
            // A revert needs the original post, its campaign id and at least one profile post.
            if (originalPost == null || campaignId == null || originalProfilePost == null) {
                return
            }
            setState(currentState().copy(isLoading = true))

            val camapignRepo = socialPostUseCases.updateCampaign
            // Each image is rebuilt from its url alone, with a null first argument.
            val newImages = originalProfilePost.images?.map {
                PostImage(null, it.url)
            }
            // Only the first profile post is written back, and any others are dropped.
            val savePost = originalPost.copy(
                profilePosts = listOf(
                    originalProfilePost.copy(
                        images = newImages,
                        videos = originalProfilePost.videos
                    )
                )
            )
            val result = camapignRepo(
                campaignId,
                savePost
            )
            if (result.isSuccess) {
                val post = result.getOrNull()
                // The returned post becomes both the current and the original post, so a later
                // revert starts from it.
                setState(currentState().copy(isLoading = false, post = post, originalPost = post))
            } else {
                setState(currentState().copy(isLoading = false))
                AppLog.error(result.exceptionOrNull(), "Failed to revert to original draft")
            }

        } catch (e: Exception) {
            // Loading is cleared on any exception so the indicator does not stay on.
            setState(currentState().copy(isLoading = false))
            AppLog.error(e, "Failed to revert to original draft")
        }
    }


    /**
     * Saves the current post as a draft
     */
    private suspend fun saveDraft(isAutoSave: Boolean): Post? {
        val post =
            currentState().toCreatePost(
                status = SocialPostStatus.DRAFT
            )
        // Store the lowercase platform name with the draft
        val optPlatformList = currentState().platform.name.lowercase()
        // This map replaces the post's campaign properties and holds only the platform key, for
        // example a platform named "ABC" is stored as "abc".
        val updatedProperties = mapOf(
            SOCIAL_DRAFT_PLATFORM_TYPE to optPlatformList
        )
        val updatedCreatePost = post.copy(
            campaignProperties = updatedProperties
        )
        setState(
            currentState().copy(
                isLoading = true
            )
        )

        try {
            val result = socialPostUseCases.saveDraft(updatedCreatePost)
            if (result.isSuccess) {
                eventRepository.trackEvent(
                    "E:Save Draft Success",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to currentState().platform.getAnalyticalName()
                    )
                )
                // Auto-saves send no effect, so a background save neither exits nor shows an
                // error.
                if (!isAutoSave) {
                    sendEffect(SavePostResult.CopyCampaignExit(false))
                }
                // The campaign id becomes the saved draft's id, or null when the result holds no
                // post.
                setState(currentState().copy(isLoading = false, campaignId = result.getOrNull()?.id))
                return result.getOrNull()
            }
            if (result.isFailure) {
                val reason = result.exceptionOrNull()?.message ?: "bad request"
                eventRepository.trackEvent(
                    "E:Save Draft Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to currentState().platform.getAnalyticalName(),
                        "reason" to reason
                    )
                )
                if (!isAutoSave) {
                    sendEffect(
                        SavePostResult.SaveDraftFailure(
                            errorTitle = R.string.save_draft_failed
                        )
                    )
                }
                setState(currentState().copy(isLoading = false))
                return null
            }
            return null
        } catch (e: Exception) {
            AppLog.error(e, "Failed to save draft")
            eventRepository.trackEvent(
                "E:Save Draft Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to currentState().platform.getAnalyticalName(),
                    "reason" to (e.message ?: "Mostly internet error")
                )
            )

            // Send failure command
            if (!isAutoSave) {
                sendEffect(
                    SavePostResult.SaveDraftFailure(
                        errorTitle = R.string.error, errorDetails = R.string.save_draft_failed
                    )
                )
            }
        }
        // Only the exception path reaches here, and it clears loading.
        setState(currentState().copy(isLoading = false))
        return null

    }


    /**
     * Returns the referenced name when it is available, else the default title.
     */
    private suspend fun resolveTitle(titleRef: ResourceRef): String? {
        // A null name falls back to the default without an availability check.
        val strRef = titleRef.name ?: return titleRef.default

        return if (titleUseCases.isNameAvailable(strRef)) {
            strRef
        } else titleRef.default
    }


    companion object {
        private const val SOCIAL_DRAFT_PLATFORM_TYPE = "draft_platform_type"
    }
}
