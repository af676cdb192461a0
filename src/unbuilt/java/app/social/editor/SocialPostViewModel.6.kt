package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.mapping.SocialMappers
import app.social.ui.ResourceIdTable
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialPostVideo
import app.video3.SocialVideoHelper
import app.video3.UploadState
import bx.t_2
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.PostVideo
import com.melvevex.appgateway.social.posts.ProfilePost
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.VideoSource
import com.melvevex.social.model.ManagedSocialProfile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import social2.MediaFileInfo
import mvi.MviViewModel
import app.util2.AppLog

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val configSource: CompositeConfigSource,
    private val drasaRelService: DrasaRelService,
    private val moshi: t_2,
    private val preference: Preference,
    private val api: SocialPostUseCases,
    private val profileUseCases: SocialProfileUseCases,
    private val accountStore: SocialVideoUseCases,
    private val libraryUseCases: LibraryUseCases,
    private val dispatcher: CoroutineDispatcher,
    private val timeoutMillis: Long,
    private val validator: SocialVideoHelper,
    private val mutex: Mutex,
) : MviViewModel<CreatePostState, PostUiEvent>(CreatePostState()) {

    companion object {
        fun getCode(): List<Platform> = getItems()

        fun getDefaultState(): Platform = getInitialState()
    }

    /**
     * Handle of the running upload, cancelled and cleared in cancelUploadIfNeeded while the upload
     * is still in progress.
     */
    private var job: Job? = null

    /**
     * Set a2 to save quietly: it only suppresses the failure dialog, while logging and analytics
     * still run. Returns the saved post, or null if nothing was saved.
     */
    private suspend fun saveDraft(a2: Boolean): Post? {
        val campaignId = state.campaignId
        // Case 1: No draft has ever been saved. Post completely new.
        if (campaignId == null) return saveDraft2(a2)

        // ---------------------------------------------------------------------------------------
        // SAVE UPDATED DRAFT
        // ---------------------------------------------------------------------------------------

        // Case 2: A draft exists. We have an ID. User is updating the draft.
        if (state.campaignId == null) return null
        updateState(state.copy(isBusy = true))
        try {
            // Get the post to be updated
            val response =
                api.socialPostUseCase.remove(state.campaignId!!).getOrNull() ?: return null

            // Do we already have a video?
            val originalVideo = response.profilePosts?.firstOrNull()
                ?.videos?.firstOrNull()
            val originalVideoId = originalVideo?.objectId
            var videoToSave: PostVideo? = null

            // Check if this upload is a retrieved one from previous state
            val upload = state.videoUpload
            if (upload != null) {
                // A different object id means the user picked a new video, so a fresh entry is
                // built from the upload. With no upload, videoToSave stays null and the saved post
                // carries no videos.
                if (upload.videoObjectId != originalVideoId) {
                    val videoToAdd = PostVideo(
                        null,
                        upload.videoObjectId,
                        upload.fileName,
                        upload.fileSize,
                        upload.durationSeconds?.toDouble(),
                        0L,
                        listOf(VideoSource(null, "S3".lowercase(), null, null, null, null)),
                    )
                    videoToSave = videoToAdd
                } else {
                    // Same id as on the server, so the server's existing entry is reused with all
                    // its fields.
                    videoToSave = response.profilePosts?.firstOrNull()?.videos?.firstOrNull()
                }
            }

            // Build the new post.
            val post = response.profilePosts?.firstOrNull()?.copy(
                // Keep only the selected images that are already uploaded.
                images = state.socialImages.filter { it.isRemoteImage }
                    .map { PostImage(url = it.url) },
                // Text content is always updated
                text = state.textContent,
                profiles = state.allManagedProfiles.values.flatten()
                    .filter { state.profileIds.contains(it.profileId) }
                    .map {
                        ProfilePostsActivity(
                            profileId = it.profileId,
                            profileName = it.name,
                            network = SocialMappers.networkToKey(it.network),
                            imageUrl = it.imageUrl,
                            accountUserName = it.accountUserName
                        )
                    },
                videos = videoToSave?.let { listOf(it) }
            )
            // A post with no selected profiles, or no post at all, counts as a draft. Only drafts
            // record which platform they were started for.
            val isDraft = post?.profiles?.isEmpty() ?: true
            val campaignProperties = if (isDraft) {
                mapOf("draft_platform_type" to state.network.name.lowercase())
            } else {
                emptyMap()
            }
            // Without a profile post to update, save it as a new draft instead
            if (post == null) return saveDraft2(a2)
            // The updated post replaces the whole profilePosts list, so any other profile posts in
            // the response are dropped.
            val post2 = response.copy(
                profilePosts = listOf(post),
                campaignProperties = campaignProperties
            )
            // Save the post
            return saveDraft(post2, a2)
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to update draft")

            // Analytics: Error: Save Draft failure
            analytics.setUserProperties(
                "E:Save Draft Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to state.network.analyticalName,
                    "reason" to (e.message ?: "internet error")
                )
            )

            if (!a2) {
                dispatch(
                    PostUiEvent.SaveDraftFailure(
                        ResourceIdTable.post_message_draft_failed,
                        ResourceIdTable.ok_button
                    )
                )
            }
        }
        // Only reached after an exception or by falling out of the try; every return inside the
        // try skips this reset.
        updateState(state.copy(isBusy = false))
        return null
    }

    /**
     * Both the video and its thumbnail are removed from the local cache. A null video or a null
     * path skips that deletion.
     */
    private suspend fun cacheVideoUrls(a2: SocialPostVideo?) {
        a2?.localVideoUrl?.let { accountStore.deleteLocalFileFromCache.deleteItem(it) }
        a2?.localVideoThumbnailUrl?.let { accountStore.deleteLocalFileFromCache.deleteItem(it) }
    }

    /**
     * Runs the cache deletion on the IO dispatcher without suspending the caller. The returned Job
     * lets the caller wait for it or cancel it.
     */
    private fun prefetchInBackground(c: String): Job =
        viewModelScope.launch(Dispatchers.IO) {
            accountStore.deleteLocalFileFromCache.deleteItem(c)
        }

    /**
     * Both a failed result and a thrown exception give null, so callers only need to handle null.
     */
    private suspend fun loadLocalVideoInfo(uri: Uri): MediaFileInfo? = try {
        accountStore.mediaFileInfo.uploadFile(uri).getOrNull()
    } catch (e: Exception) {
        AppLog.error("Failed to get local video file info: ${e.message}")
        null
    }

    private fun removeMediaItem(c: String): Job =
        viewModelScope.launch {
            val list = state.socialImages.toMutableList()

            // Only the first image with this url is removed. If none matches, the list is
            // unchanged but state is still republished.
            val index = list.indexOfFirst { it.url == c }
            if (index != -1) {
                list.removeAt(index)
            }
            updateState((state.copy(socialImages = list.toList())))
        }

    /**
     * Does nothing when there is no upload. The job is cancelled only while uploading, but media
     * is released and the video cleared in every case.
     */
    private fun cancelUploadIfNeeded() {
        state.videoUpload?.let { upload ->
            if (upload.uploadState == UploadState.UPLOADING) {
                job?.cancel()
                job = null
            }
            releaseMediaFiles(upload)
            updateState(
                state.copy(
                    socialVideo = null,
                    mediaAttachment = null, imageCount = 0
                )
            )
        }
    }

    /**
     * A null campaignId makes the next saveDraft create a new post instead of updating the old
     * one.
     */
    private fun resetDraftFields() {
        updateState(
            state.copy(
                isBusy = false,
                allowRepost = false,
                campaignId = null,
                copyFromCampaignId = null,
                isCopy = false,
                validate = false,
                edited = false,
                textContent = "",
                socialImages = emptyList(),
                draftPost = null,
                allNetworkProfilesMap = emptyMap(), // clear all profiles
                allManagedProfiles = emptyMap(), // clear all profiles
                profileIds = emptyList(), // Clear selected profiles
                reconnectingAccount = null, // Clear reconnecting account
                accountsForNetwork = emptyList(),
                allowPastSchedule = false,
                profilesQueried = false
            )
        )
    }
}
