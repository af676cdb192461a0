package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.accounts.SocialNetworkAccountRepository
import app.drasarel.DrasaRelService
import app.social.editor.ImageLimitExceededError
import app.library.ImageTooLargeException
import app.library.InvalidImageException
import app.library.LibraryUseCases
import app.library.UnsupportedMimeTypeException
import app.media.SocialMediaRepository
import app.mvi.MviViewModel
import app.networks.SocialNetworkRepository
import app.social.editor.SocialPostViewModel.PostUiEvent
import app.social.editor.SocialPostViewModel.SocialPostState
import app.social3.SocialPostUseCases
import app.video3.SocialVideoHelper
import analytics.CompositeAnalytics
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val postRepository: SocialPostUseCases,
    private val accountRepository: SocialNetworkAccountRepository,
    private val networkRepository: SocialNetworkRepository,
    private val mediaRepository: SocialMediaRepository,
    private val drasaRelService: DrasaRelService,
    private val errorMapper: LibraryUseCases,
    private val validator: SocialVideoHelper,
) : MviViewModel<SocialPostState, Action, PostUiEvent>() {

    private var pendingJob: Job? = null

    fun copyToNetwork(socialNetwork: SocialNetwork): Job = viewModelScope.launch {
        analytics.setUserProperties("U:Copy Social Post", mapOf(
            "legacyUI" to false,
            "from" to (currentState as CreatePostState).network.analyticalName,
            "to" to socialNetwork.analyticalName,
            "source" to "Social Post Success Screen",
        ))

        // The copied images no longer point to a local file
        val newImagesWithoutLocalUrls = (currentState as CreatePostState).socialImages.map {
            it.copy(
                localUrl = null
            )
        }
        val video = (currentState as CreatePostState).video
        val state = currentState as CreatePostState
        val message = (currentState as CreatePostState).message
        // The copy becomes a new, unsaved, unscheduled post on the target network. It keeps the
        // message, images and video but clears mentions, hashtags and validation results.
        updateState(state.copy(
            isDraft = false,
            isAlbumCopy = true,
            isScheduled = false,
            scheduledDate = null,
            postId = null,
            isNewPost = true,
            network = socialNetwork,
            isPublishing = false,
            hasChanges = true,
            message = message,
            socialImages = newImagesWithoutLocalUrls,
            video = video,
            errorMessage = null,
            validationErrors = emptyMap(),
            validationWarnings = emptyMap(),
            mentions = emptyList(),
            campaignId = null,
            hashtags = emptyList(),
            isSaving = false,
            showDiscardDialog = false,
        ))

        dispatch(PostUiEvent.CopyCampaignExit(socialNetwork))
    }

    fun addImages(images: List<Uri>): Job = viewModelScope.launch {
        val localImages = (currentState as CreatePostState).socialImages.filter { it.localUrl != null }
        // URIs already attached as local images are skipped, so picking the same photo twice does
        // not upload it again.
        val newUris = images.filter { uri -> localImages.none { it.localUrl == uri.toString() } }
        // Returning here leaves any running uploads untouched when nothing new was picked.
        if (newUris.isEmpty()) return@launch

        stopUploads()

        val state = currentState as CreatePostState
        val newImages = (currentState as CreatePostState).socialImages.toMutableList()
        newImages.addAll(
            newUris.map {
                SocialPostImage(
                    url = it.toString(),
                    localUrl = it.toString(),
                    uploadState = UploadState.UPLOADING
                )
            }
        )

        // A post holds images or a video, not both, so adding images drops the video and its
        // upload error.
        updateState(state.copy(socialImages = newImages, video = null, videoUploadError = null))

        var uploadSuccessCount = 0
        val errors = mutableListOf<Throwable>()
        // Children inherit viewModelScope's main dispatcher, so the counter and error list are
        // changed on one thread. joinAll waits for every upload before the results are counted.
        newUris.map { uri ->
            launch {
                try {
                    uploadImageCoroutine(uri)
                    uploadSuccessCount++
                } catch (e: Exception) {
                    errors.add(e)
                }
            }
        }.toList().joinAll()
        if (uploadSuccessCount > 0) {
            analytics.setUserProperties(
                "U:Images Added", mapOf(
                    "legacyUI" to false,
                    "source" to "Device Gallery",
                    "count" to uploadSuccessCount
                )
            )
            analytics.setUserProperties(
                "E:Photo Added", mapOf(
                    "legacyUI" to false,
                    "source" to "Device Gallery",
                    "count" to uploadSuccessCount
                )
            )
        }
        val maxUploadError = errors.count { it is ImageLimitExceededError }
        val otherError = errors.count { it !is ImageLimitExceededError }
        // Any size, type or invalid-image error ends the method with no failure event at all, even
        // when limit or other errors also occurred.
        if (errors.any { it is ImageTooLargeException || it is UnsupportedMimeTypeException || it is InvalidImageException }) return@launch
        // Limit errors win over other errors. For example, three new URIs with one success and two
        // ImageLimitExceededError dispatch MyLibraryIsFullUploadFailure(2).
        when {
            maxUploadError > 0 -> dispatch(PostUiEvent.MyLibraryIsFullUploadFailure(maxUploadError))
            otherError > 0 -> dispatch(PostUiEvent.ImagesUploadFailure(otherError))
        }
    }

    fun discardDraft(): Job = viewModelScope.launch {
        analytics.setUserProperties("E:Draft Changes Discarded", mapOf(
            "legacyUI" to false,
            "platform" to (currentState as CreatePostState).network.analyticalName
        ))

        val imagesToBeDeleted = (currentState as CreatePostState).socialImages.filter {
            // Only remote images that still carry a localUrl were uploaded from the device during
            // this edit, so only they are deleted.
            it.localUrl != null && it.isRemoteImage() && it.remoteFileId != null
        }

        if (imagesToBeDeleted.isNotEmpty()) {
            // isDraft stays true while the deletions run and is set back once all of them finish.
            updateState((currentState as CreatePostState).copy(isDraft = true))
            imagesToBeDeleted.map { image -> launch { deleteRemoteImage(image) } }.toList().joinAll()
            updateState((currentState as CreatePostState).copy(
                isDraft = false
            ))
        }

        // Uploads are stopped only for a first draft or while an upload is still running.
        if ((currentState as CreatePostState).isFirstDraft || (currentState as CreatePostState).isUploading) stopUploads()
        // This is read before resetState, which would lose where the editor was opened from.
        val previewToDrafts = (currentState as CreatePostState).showPreview
        clearDraft()
        resetState()
        if (previewToDrafts) {
            dispatch(PostUiEvent.ExitAndGotoCampaignLists())
        } else {
            dispatch(PostUiEvent.ExitSytaRen)
        }
    }

    companion object {
        val defaultItems: List<Any> = emptyList()
        val postDefaults: SocialPostDefaults = SocialPostDefaults()
    }

}
