package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.ImageTooLargeException
import app.library.LibraryUseCases
import app.library.UnsupportedMimeTypeException
import app.library.UploadException
import app.provider.Preference
import app.social3.SocialPostUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialPostVideo
import app.video3.SocialVideoHelper
import app.video3.UploadProvider
import app.video3.VideoUploadState
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.squareup.moshi.Moshi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// Part of the class SocialPostViewModel: applying the latest saved post, submitting a draft,
// handling upload errors, deleting a library file and retrying pending uploads.
// Members used here that are declared in other parts:
//   suspend fun saveDraft(autoSave: Boolean): Post?
//   suspend fun uploadMedia(campaignId: String)
//   suspend fun publishPost(post: CreatePost)
//   fun addPostImage(image: SocialPostImage): Job
//   fun removeMediaItem(url: String): Job
//   fun prefetchInBackground(url: String): Job
//   class CreatePostState, class SytaRenEvent
// Inherited from MviViewModel: currentState(), setState(state), emit(event).
@HiltViewModel
class SocialPostViewModel @Inject constructor(
    private val analytics: CompositeAnalytics,
    private val postRepository: CompositeConfigSource,
    private val accountRepository: DrasaRelService,
    private val mediaRepository: Moshi,
    private val networkRepository: Preference,
    private val accountRepository2: SocialPostUseCases,
    private val accountStore: SocialVideoUseCases,
    private val errorMapper: LibraryUseCases,
    @Named("io_dispatcher") private val dispatcher: CoroutineDispatcher,
    private val initialState: SocialPostViewModel.CreatePostState,
) : MviViewModel<SocialPostViewModel.CreatePostState, SytaRenAction, SocialPostViewModel.SytaRenEvent>(initialState) {

    private val validator = SocialVideoHelper("SocialPostViewModel")

    private val analytics2: Mutex = Mutex()

    private val timeoutMillis: Long = 0

    private var job: Job? = null

    companion object {

        val items: List<Any> = emptyList()

    }

    private fun submitDraft(): Job =
        viewModelScope.launch(dispatcher) {
            // A set prefilledMediaId sends the draft through uploadMedia with that id instead of
            // publishing a new SCHEDULED post.
            if (currentState().prefilledMediaId != null) {
                uploadMedia(currentState().prefilledMediaId!!)
            } else {
                publishPost(
                    currentState().toCreatePost(SocialPostStatus.SCHEDULED)
                )
            }
        }

    private suspend fun applyLatestPost() {
        // A null result from saveDraft leaves the state untouched.
        val fetchedPost: Post = saveDraft(true) ?: return
        val fetchedId = fetchedPost.campaignId
        val profilePost = fetchedPost.profilePosts.firstOrNull()
        // With no profile post, the text and network already being edited are kept.
        val text = profilePost?.getText() ?: currentState().textContent
        val socialNetworkOf = SocialPostAnalytics.getSocialNetworkOf(fetchedPost)
        val network = socialNetworkOf ?: currentState().network
        val images = profilePost?.getImages()
        val mapped = images?.map { it.getUrl() } ?: emptyList()
        val mapped2 = (mapped ?: emptyList()).map { u -> SocialPostImage(url = u) }
        val videos = profilePost?.getVideos()
        val socialPostVideo = videos?.firstOrNull()?.let { sent ->
            // Local copies are kept from the current upload; otherwise they are looked up by the video's object id.
            val localVideoUrl = currentState().videoUpload?.localVideoUrl
                ?: accountStore.localVideoFilePath.resolve("${sent.getObjectId()}.mp4")?.toString()
            val localVideoThumbnailUrl = currentState().videoUpload?.localVideoThumbnailUrl
                ?: accountStore.localVideoFilePath.resolve("${sent.getObjectId()}.png")?.toString()
            // The source name is matched case-insensitively against "S3"; only that source
            // supplies the remote video and thumbnail urls.
            val firstOrNull = sent.getSources()?.firstOrNull {
                it.getSource()?.lowercase() == "S3".lowercase()
            }
            // With no matching source, or a null source name, the provider falls back to S3 and
            // both remote urls stay null.
            val uploadProvider = firstOrNull?.getSource()?.let {
                UploadProvider.Companion.fromString(it)
            } ?: UploadProvider.S3
            SocialPostVideo(
                objectId = sent.getObjectId(),
                videoUrl = firstOrNull?.getVideoUrl(),
                thumbnailUrl = firstOrNull?.getThumbnailUrl(),
                localVideoUrl = localVideoUrl,
                localVideoThumbnailUrl = localVideoThumbnailUrl,
                fileName = sent.getFileName(),
                fileSizeBytes = sent.getFileSizeBytes(),
                state = VideoUploadState.UPLOADED,
                provider = uploadProvider,
                durationSeconds = sent.getDurationSeconds()?.toLong(),
            )
        }
        val profilePosts = fetchedPost.profilePosts
        val allProfiles = profilePosts
            .flatMap { it.profiles }
        // Profile ids are gathered across every profile post, in order, without removing
        // duplicates.
        val selectedPhotoIds = allProfiles
            .map { it.profileId }

        val post = currentState()
        val mutableList = currentState().socialImages.toMutableList().apply {
            addAll(mapped2)
        }
        // distinctBy keeps the first entry per url, so images already in the state win over
        // fetched ones; current [a, b] plus fetched [b, c] gives [a, b, c].
        val distinctBy = mutableList.distinctBy { it.url }
        // Loading, error and unsaved-changes flags are cleared because the state now mirrors the
        // saved post; its campaignId becomes prefilledMediaId.
        val copy = post.copy(
            isLoading = false,
            errorMessage = null,
            hasUnsavedChanges = false,
            network = network,
            textContent = text,
            socialImages = distinctBy,
            videoUpload = socialPostVideo,
            postParams = fetchedPost,
            prefilledMediaId = fetchedId,
            selectedProfileIds = selectedPhotoIds,
        )
        setState(copy)
    }

    /**
     * The user-facing event is emitted before the image entry is updated.
     */
    private suspend fun handleUploadError(uri: Uri, e: Throwable) {
        when (e) {
            is UnsupportedMimeTypeException -> {
                emit(
                    SytaRenEvent.UnsupportedMimeType,
                )
            }

            is UploadException -> {
                emit(
                    SytaRenEvent.UnsupportedImageError,
                )
            }

            is ImageTooLargeException -> {
                emit(
                    SytaRenEvent.ImageIsTooLargeError,
                )
            }

            else -> {
                // Any other throwable is reported with the generic network error message.
                emit(
                    SytaRenEvent.UploadImageFailure(R.string.network_error_try_again),
                )
            }
        }
        removeMediaItem(uri.toString())
        val state = currentState()
        val mutableList = currentState().socialImages.toMutableList()
        // The failed upload is matched by its local url, not the remote one.
        val idx = mutableList.indexOfFirst { it.localUrl == uri.toString() }
        // With no matching entry the list is kept as is and only isLoading is cleared.
        if (idx != -1) {
            mutableList[idx] = mutableList[idx].copy(
                uploadState = UploadState.FAILED
            )
        }
        val copy = state.copy(isLoading = false, socialImages = mutableList)
        setState(copy)
    }

    private fun releaseMediaFiles(videoUpload: SocialPostVideo) {
        // Each local path that is set is passed to prefetchInBackground; null paths are skipped.
        videoUpload.localVideoUrl?.let { prefetchInBackground(it) }
        videoUpload.localVideoThumbnailUrl?.let { prefetchInBackground(it) }
    }

    private suspend fun scheduleRetry(delayMs: Long) {
        // getOrThrow rethrows a failed result to the caller.
        errorMapper.deleteLibraryFile.process(delayMs).getOrThrow()
    }

    private fun retryPendingUploads() {
        val postParams = currentState().socialImages
        // Each image goes back through addPostImage, which starts its own Job; the jobs are not
        // awaited here.
        if (!postParams.isNullOrEmpty()) {
            postParams.forEach {
                addPostImage(it)
            }
        }
    }

}
