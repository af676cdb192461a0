package app.social.editor

import account.AccountRepository
import analytics.Analytics
import android.net.Uri
import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import gateway.MediaRepository
import gateway.PostRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import media.VideoInfo
import network.NetworkRepository
import social.R
import store.AccountStore
import validation.Validator
import video.SocialVideo
import video.VideoStatus
import video.VideoStorage
import video.VideoUploader
import video.validationErrorProperties
import viewmodel.BaseViewModel
import java.util.Locale

class SocialPostViewModel(
    private val analytics: Analytics,
    private val accountRepository: AccountRepository,
    private val accountStore: AccountStore,
    private val errorMapper: ErrorMapper,
    private val validator: Validator,
    private val postRepository: PostRepository,
    private val mediaRepository: MediaRepository,
    private val networkRepository: NetworkRepository,
    private val dispatcher: CoroutineDispatcher,
    private val timeoutMillis: Long,
    private val videoUploader: VideoUploader,
) : BaseViewModel<SocialPostViewModel.State>() {

    private var job: Job? = null

    /**
     * Loads the post to copy or the draft to edit (or re-checks the video of a restored state),
     * then loads the managed profiles for the selected network.
     */
    fun loadDraftPost(): Job = viewModelScope.launch(dispatcher) {
        analytics.trackScreen("S:Social Post", mapOf("legacyUI" to false))
        setState(state().copy(isLoading = true))
        fetchDraft()
        if (!state().isRestored) {
            // Fetches only when copying a post, or when editing a draft whose content is not yet
            // in state; otherwise the existing state is kept as it is.
            if (state().copyPostId != null || (state().draftPostId != null && state().loadedDraft == null)) {
                val isCopy = state().copyPostId != null
                // A copy id takes precedence over a draft id when both are set.
                val postId = state().copyPostId ?: state().draftPostId
                if (postId != null) {
                    setState(state().copy(isLoading = true))
                    try {
                        val post = postRepository.posts().getPost(postId).getOrNull()
                        if (post != null) {
                            // Text, images and video come from the first profile post only; the
                            // text and network fall back to the current state when absent.
                            val text = post.profilePosts.firstOrNull()?.text ?: state().text
                            val network = post.socialNetwork() ?: state().network
                            val imageUrls = post.profilePosts.firstOrNull()?.images?.map { it.url } ?: emptyList()
                            val images = imageUrls.map { SelectedImage(it) }
                            val postedVideo = post.profilePosts.firstOrNull()?.videos?.firstOrNull()?.let { postVideo ->
                                val videoUrl = mediaRepository.videoFiles().uriFor("${postVideo.id}.mp4")?.toString()
                                val thumbnailUrl = mediaRepository.videoFiles().uriFor("${postVideo.id}.png")?.toString()
                                // The S3 source is matched case-insensitively; without a typed
                                // source, storage defaults to S3.
                                val source = postVideo.sources?.firstOrNull {
                                    it.type?.lowercase(Locale.ROOT) == "S3".lowercase(Locale.ROOT)
                                }
                                SocialVideo(
                                    postVideo.id,
                                    source?.bucket,
                                    source?.key,
                                    videoUrl,
                                    thumbnailUrl,
                                    postVideo.name,
                                    postVideo.size,
                                    VideoStatus.UPLOADED,
                                    null,
                                    source?.type?.let { VideoStorage.fromType(it) } ?: VideoStorage.S3,
                                    postVideo.duration?.toLong(),
                                )
                            }
                            var videoInfo: VideoInfo? = null
                            var video: SocialVideo? = postedVideo
                            if (postedVideo != null) {
                                if (videoUploader.exists(postedVideo.url)) {
                                    val name = postedVideo.fileName
                                    val size = postedVideo.fileSize
                                    // Metadata is read from the local copy when there is one; the
                                    // name and size recorded on the post replace the values read
                                    // from the file.
                                    val url = postedVideo.localUri ?: postedVideo.url
                                    if (url != null) {
                                        videoInfo = loadVideoInfo(Uri.parse(url))?.copy(name = name, size = size)
                                        // A failed validation only reports the error and the video
                                        // stays attached.
                                        val error = videoUploader.validate(videoInfo, state().network)
                                        if (error != null) {
                                            error.toString()
                                            analytics.trackEvent(
                                                "E:Video Validation",
                                                videoUploader.validationErrorProperties(videoInfo, state().network, error),
                                            )
                                            dispatch(Event.ShowVideoError(error.titleRes, error.messageRes))
                                        }
                                    } else {
                                        // A video with neither a local uri nor a url is dropped
                                        // without a dialog.
                                        video = null
                                    }
                                } else {
                                    // The uploaded video is no longer available, so it is dropped from the post
                                    dispatch(
                                        Event.ShowDialog(
                                            R.string.video_unavailable_title,
                                            if (isCopy) R.string.video_unavailable_message else R.string.draft_video_unavailable_message,
                                        )
                                    )
                                    discardVideo(postedVideo)
                                    video = null
                                }
                            }
                            // Selected profiles come from the activities of every profile post,
                            // not just the first; they are narrowed to managed, connected profiles
                            // after loading.
                            val profileIds = post.profilePosts.flatMap { profilePost ->
                                profilePost.activities.map { it.profileId }
                            }
                            setState(
                                state().copy(
                                    isLoading = false,
                                    isCopy = isCopy,
                                    error = null,
                                    network = network,
                                    showCopyHint = isCopy,
                                    text = text,
                                    images = state().images.toMutableList().apply { addAll(images) }.distinctBy { it.url },
                                    video = video,
                                    videoInfo = if (video != null) videoInfo else null,
                                    sourcePost = if (isCopy) null else post,
                                    editingPost = if (isCopy) null else post,
                                    selectedProfileIds = profileIds,
                                )
                            )
                            dispatch(Event.CaptionLoaded(text))
                        }
                    } catch (e: Exception) {
                        Logger.e(e, "Failed to load draft post")
                        dispatch(Event.ShowError(R.string.error_title, R.string.load_draft_error_message))
                    }
                }
            }
        } else {
            setState(state().copy(showCopyHint = false))
            // A restored state that already holds a created post only re-reports it and skips the
            // profile load.
            if (state().createdPost != null) {
                dispatch(Event.PostCreated)
                return@launch
            }
            // Re-check the video kept in the restored state
            var videoInfo: VideoInfo? = null
            // The restored video gets the same existence and validation checks as a loaded one.
            var video = state().video
            if (video != null) {
                if (!videoUploader.exists(video.url)) {
                    dispatch(Event.ShowDialog(R.string.video_unavailable_title, R.string.video_unavailable_message))
                    discardVideo(video)
                    video = null
                } else {
                    val name = video.fileName
                    val size = video.fileSize
                    val url = video.localUri ?: video.url
                    if (url != null) {
                        videoInfo = loadVideoInfo(Uri.parse(url))?.copy(name = name, size = size)
                        val error = videoUploader.validate(videoInfo, state().network)
                        if (error != null) {
                            error.toString()
                            analytics.trackEvent(
                                "E:Video Validation",
                                videoUploader.validationErrorProperties(videoInfo, state().network, error),
                            )
                            dispatch(Event.ShowVideoError(error.titleRes, error.messageRes))
                        }
                    }
                }
            }
            setState(state().copy(video = video, videoInfo = if (video != null) videoInfo else null))
        }
        try {
            // A failed result leaves the profiles and selection in state unchanged.
            val profiles = networkRepository.profiles().getManagedProfiles(state().network).getOrNull()
            if (profiles != null) {
                val profilesByType = profiles.groupBy { it.type }
                val selectedProfiles = profiles.filter {
                    // A null connection flag counts as not connected.
                    state().selectedProfileIds.contains(it.id) && it.isConnected == true
                }
                setState(
                    state().copy(
                        profilesByType = profilesByType,
                        selectedProfileIds = selectedProfiles.map { it.id },
                    )
                )
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to load managed profiles")
        }
        // Runs on every path except the created-post return, including after a failed draft load.
        setState(state().copy(isLoading = false))
    }

}
