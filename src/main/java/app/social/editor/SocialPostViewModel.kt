/*
 * Runs the social post editor. One EditorState lives in the base class's state flow, and it
 * changes only when the current value is copied and handed to setState or updateState. One-off UI
 * actions leave as PostUiEvent effects. Public handlers launch coroutines in viewModelScope that
 * call the injected use cases: they upload images to the library, read, validate and upload
 * videos, load accounts and profiles, and save, revert or publish posts. A post without a
 * campaignId is created as a new draft whose returned id is stored, and later saves and sends
 * update the post under that id. Several EditorState checks report errors only while its validate
 * flag is set, so callers copy the state with validate = true before reading them.
 */
package app.social.editor

import android.net.Uri
import app.library.UnknownFileUploadError
import app.social.ui.NetworkResIds
import app.social.ui.ResourceIdTable
import app.util2.AppLog
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.Job
import social2.MediaFileInfo
import kotlin.coroutines.coroutineContext
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import mvi.MviViewModel
import app.provider.Preference
import app.social.R
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialVideoHelper
import com.melvevex.appgateway.social.posts.Post
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import androidx.lifecycle.viewModelScope
import app.library.isActive
import app.library.toError
import app.social.editor.Platform
import social2.isActive
import app.social.isInstagramVariant
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.video3.SocialPostVideo
import app.video3.VideoFormat
import app.video3.VideoError
import app.video3.buildAnalyticsProperties
import app.library.ImageTooLargeException
import app.library.UnsupportedMimeTypeException
import app.library.UploadException
import app.video3.UploadProvider
import app.video3.UploadState as VideoUploadState
import com.melvevex.appgateway.social.posts.SocialPostStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.launch
import app.social.mapping.SocialMappers
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.PostVideo
import com.melvevex.appgateway.social.posts.ProfilePost
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.VideoSource
import com.melvevex.appgateway.social.posts.create.CreatePost
import kotlinx.coroutines.CoroutineScope
import app.features.SocialConnectFeature
import app.library.StorageFullError
import app.media.SocialAuthContract
import app.social.ui.connectNetworkKey
import app.library.ImageProcessingError as InvalidImageException
import app.social.editor.SocialPostViewModel.PostUiEvent
import kotlinx.coroutines.joinAll
import social2.MediaFileInfo as VideoInfo
import app.video3.SocialPostVideo as SocialVideo
import java.util.Locale
import kotlinx.coroutines.sync.withLock
import app.social.ui.reconnectNetworkKey
import app.util2.formatFileSize
import app.config.getMap
import com.melvevex.account.AccountInfo
import com.melvevex.appgateway.social.posts.ProfilePostActivityJsonAdapter
import org.json.JSONObject
import social.Network
import social.NetworkAdapter
import androidx.annotation.StringRes
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.drasarel.FeatureAllowance
import com.melvevex.appgateway.library.LibraryFile
import com.melvevex.appgateway.library.UploadResult
import com.melvevex.appgateway.library.UploadStatus

/**
 * State changes copy the current uiState value and pass it to updateState; user actions are sent
 * out through dispatch.
 *
 * ViewModel for social media post composition
 *
 * Since the event type is a sealed class, only the PostUiEvent subclasses declared below can be
 * emitted.
 */
class SocialPostViewModel(
    internal val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val moshi: Moshi,
    private val accountInfoPref: Preference<AccountInfo?>,
    private val socialPostUseCases: SocialPostUseCases,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val socialVideoUseCases: SocialVideoUseCases,
    private val libraryUseCases: LibraryUseCases,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    initialState: SocialPostViewModel.EditorState = SocialPostViewModel.EditorState(network = SocialNetwork.FACEBOOK),
) : MviViewModel<SocialPostViewModel.EditorState>(MutableStateFlow(initialState)) {
    /**
     * currentState() and state() both return the base class's current value. state() is internal,
     * so other code in the module can read it, while currentState() stays private.
     */
    private fun currentState(): EditorState = currentState

    internal fun state(): EditorState = currentState

    /**
     * dispatch and sendEvent both hand any value to sendEffect unchanged, so the two names are
     * interchangeable. The handlers below pass PostUiEvent values through either of them.
     */
    private fun dispatch(event: Any) = sendEffect(event)

    private fun sendEvent(event: Any) = sendEffect(event)

    /**
     * Replaces the whole state with newState, so callers must build it by copying the latest value
     * or they overwrite changes made in between. It is internal so module helpers can use it.
     */
    internal fun updateState(newState: EditorState) = setState(newState)

    /**
     * Typed form of dispatch for module helpers, limited to PostUiEvent values.
     */
    internal fun sendMessage(event: PostUiEvent) = sendEffect(event)

    /**
     * Only imageError is cleared; the image list and uploadError are kept.
     */
    private fun clearImageError() = setState(currentState.copy(imageError = null))

    /**
     * Only videoUploadError is cleared. EditorState.videoError reads this field, so
     * checkSaveAllowed no longer blocks on it afterwards.
     */
    private fun clearVideoError() = setState(currentState.copy(videoUploadError = null))

    /** Marks the image picked from [url] as failed. */
    private fun markImageUrl(url: String) {
        // Every entry whose remote url or local url equals the string is marked FAILED. An image
        // is therefore still found by its picked uri after its url was swapped for the uploaded
        // one. When no entry matches, an equal list is written back.
        setState(currentState.copy(socialImages = currentState.socialImages.map {
            if (it.url == url || it.localUrl == url) it.copy(uploadState = UploadState.FAILED) else it
        }))
    }

    /** Waits until the library has processed the uploaded file [fileId]. */
    private suspend fun awaitRemoteFile(fileId: Long) {
        (libraryUseCases.getFileUploadStatus.processBatch(listOf(fileId), 3) as Result<List<UploadStatus>>).getOrThrow()
    }

    private fun refreshPreview() {
        // serializePost builds the post as SCHEDULED and includes only an uploaded video; the JSON
        // goes out in ShowPreview.
        dispatch(PostUiEvent.ShowPreview(serializePost()))
    }

    private fun onVideoUploaded() {
        // Called after the uploaded video's urls are stored. Progress is pinned to 100 even if the
        // last callback reported less.
        setState(currentState.copy(isBusy = false, socialVideoUploadProgress = 100))
    }

    /** The video (if any) can be sent once its upload is no longer running. */
    private fun canSendVideo(): Boolean = !currentState.isVideoUploading

    /** The preview opens once no image or video upload is running. */
    private fun areUploadsFinished(): Boolean =
        !currentState.isVideoUploading && currentState.socialImages.none { it.uploadState == UploadState.UPLOADING }

    /** The address the video plays from: its local copy, else its uploaded url while that is valid. */
    private suspend fun playbackUrl(upload: SocialPostVideo): String? =
        upload.localVideoUrl ?: upload.videoUrl?.takeIf { videoHelper.isVideoUrlValid(it) }

    /** Checks the post (when [validate]) and publishes it. */
    private suspend fun checkAndSubmitDraft(validate: Boolean) {
        // With validate false, all checks are skipped and the post goes straight to submitDraft.
        // When checkSaveAllowed refuses, it has already sent its own events or set the state.
        if (validate && !checkSaveAllowed()) return
        // join suspends until the launched submit coroutine finishes, so submitPost's Job
        // completes only after the post was sent or failed.
        submitDraft().join()
    }

    /** Drops the attached video and what was read or reported about it. */
    private fun clearVideoState() {
        // The image list and imageError stay untouched. The progress goes back to 0 for the next
        // upload.
        setState(currentState.copy(socialVideo = null, socialVideoInfo = null, socialVideoUploadProgress = 0, videoUploadError = null))
    }

    /**
     * Calling the lambda launches navigateBackTapped, which may ask to save instead of closing.
     */
    private val onClose: () -> Unit = { navigateBackTapped() }

    private val pendingPublish = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * For images, a pending imageError is cleared before the image source sheet is requested. For
     * videos, the upload error is cleared only while a video is attached, and the video source
     * sheet is requested either way.
     */
    private suspend fun showMediaSourceSheet(type: MediaType2) {
        when (type) {
            MediaType2.IMAGE -> {
                if (currentState().imageError != null) {
                    clearImageError()
                }
                if (currentState().hasRemoteImage) {
                    sendEvent(PostUiEvent.ShowImageSourceBottomSheet)
                } else {
                    sendEvent(PostUiEvent.ShowImageSourceBottomSheet)
                }
            }
            MediaType2.VIDEO -> {
                if (currentState().socialVideo != null) {
                    clearVideoError()
                }
                sendEvent(PostUiEvent.ShowVideoSourceBottomSheet)
            }
        }
    }

    /**
     * The IntArray works as a counter the caller reads afterwards: index 0 grows by one on each
     * success. A failed Result adds its exception to errors, or UnknownFileUploadError.INSTANCE
     * when it carries none.
     */
    private suspend fun uploadImage(
        uri: Uri,
        uploadedCount: IntArray,
        errors: MutableList<Any>,
    ) {
        try {
            val result = uploadMedia(uri)
            if (result.isSuccess) {
                uploadedCount[0]++
            } else {
                errors.add(result.exceptionOrNull() ?: UnknownFileUploadError.INSTANCE)
            }
        } catch (e: Exception) {
            // A thrown exception is not added to errors. It is reported straight away with a
            // failure event, and the image whose url or local url is the uri is marked FAILED.
            AppLog.logErrorWithException(e, "Failed to upload image")
            sendEvent(
                PostUiEvent.UploadImageFailure(
                    ResourceIdTable.uploadFailedMessage,
                    ResourceIdTable.uploadFailedTitle
                )
            )
            markImageUrl(uri.toString())
        }
    }

    /**
     * An account without networkUserId returns null and sends nothing. An account without a
     * network is sent as SocialNetwork.UNKNOWN.
     */
    private suspend fun showManageAccount(
        account: ManagedSocialAccount,
        preSelectProfiles: Boolean,
    ): Unit? {
        return account.networkUserId?.let {
            val socialNetwork = account.socialNetwork ?: SocialNetwork.UNKNOWN
            sendEvent(PostUiEvent.ShowManageAccountScreen(it, socialNetwork, preSelectProfiles))
        }
    }

    /**
     * Loads the managed profiles once per distinct network among the accounts and merges them into
     * one map keyed by networkUserId. The selection is narrowed to profiles that were already
     * selected and are connected.
     */
    private suspend fun loadManagedProfiles(
        accounts: List<ManagedSocialAccount>,
        forceFlag: Boolean,
    ) {
        val resultMap = mutableMapOf<String, List<ManagedSocialProfile>>()
        // toSet makes two accounts on the same network share one request. Accounts without a
        // network are left out.
        val networks = accounts
            .mapNotNull { it.socialNetwork }
            .toSet()
        val results = ArrayList<Any?>(networks.size)
        val kept = mutableListOf<ManagedSocialProfile>()
        for (network in networks) {
            try {
                val profiles: List<ManagedSocialProfile>? =
                    socialProfileUseCases.getSocialProfiles.notify(network, forceRefresh = forceFlag).getOrNull()
                // A failed request skips this network, so its profiles end up neither in the map
                // nor in the kept selection.
                if (profiles == null) {
                    results.add(null)
                    continue
                }
                val grouped = mutableMapOf<String, MutableList<ManagedSocialProfile>>()
                for (profile in profiles) {
                    // Profiles are grouped under their networkUserId, one list per connected
                    // account.
                    grouped.getOrPut(profile.networkUserId) { mutableListOf() }.add(profile)
                }
                // putAll replaces a key already filled by an earlier network with this network's
                // list.
                resultMap.putAll(grouped)
                // currentState().profileIds is read on each pass. A profile stays selected only
                // when it was selected and connected is exactly true, so a null connected counts
                // as disconnected.
                val matching = profiles.filter {
                    it.profileId in currentState().profileIds && it.connected == true
                }
                results.add(kept.addAll(matching))
            } catch (e: Exception) {
                // The failure is logged and the loop moves on to the next network.
                results.add(AppLog.logErrorWithException(e, "Failed to load managed profiles"))
            }
        }
        // The selection becomes exactly the kept ids. Example: profileIds [a, b], where a is
        // connected and b is not, gives [a]. A selected profile whose network failed to load is
        // dropped as well.
        val ids = kept.map { it.profileId }
        // allManagedProfiles is replaced, not merged, with the profiles loaded in this call.
        updateState(
            currentState().copy(
                allManagedProfiles = resultMap,
                profileIds = ids,
            )
        )
    }

    /**
     * coroutineContext[Job] is the Job of the coroutine running this call, which
     * retryVideoUploadTapped stores in job. When cancelUploadIfNeeded cancels job, uploadVideo's
     * checks and the helper's upload both see it.
     */
    private suspend fun restartVideoUpload(uri: Uri, otherUri: Uri?, mediaInfo: MediaFileInfo) {
        uploadVideo(uri, otherUri, mediaInfo, coroutineContext[Job])
    }

    /**
     * Same as restartVideoUpload. addVideo launches this in a child coroutine and stores that
     * coroutine's Job in job.
     */
    private suspend fun startVideoUpload(uri: Uri, otherUri: Uri?, mediaInfo: MediaFileInfo) {
        uploadVideo(uri, otherUri, mediaInfo, coroutineContext[Job])
    }

    private suspend fun awaitImage(image: SocialPostImage) {
        // The image must carry a remoteFileId; the !! throws a NullPointerException when it is
        // null.
        awaitRemoteFile(image.remoteFileId!!)
    }

    // 150 MB
    private val maxVideoSize = 150 * 1024 * 1024L

    /**
     * Built from the injected video use cases. Thumbnail generation, url checks, network
     * validation and uploads all go through it.
     */
    private val videoHelper = SocialVideoHelper(socialVideoUseCases)

    /**
     * Coroutine of the running video upload. addVideo and retryVideoUploadTapped set it,
     * cancelUploadIfNeeded cancels it while the video is UPLOADING, and uploadVideo's finally
     * block sets it back to null.
     */
    private var job: Job? = null

    private val refreshAction: () -> Unit = { refreshPreview() }

    /**
     * Guards the read and write of lastUpdate in sendPost, so two taps can't both pass the
     * interval check.
     */
    private val mutex = Mutex()

    /**
     * Time in milliseconds of the last send that passed the check. 0 means no send yet, and
     * sendPost never skips a tap while it is 0.
     */
    private var lastUpdate = 0L

    /**
     * Minimum gap in milliseconds between two accepted sendPost taps.
     */
    private val timeoutMillis = 300L

    /**
     * Checks run in a fixed order and stop at the first failure. First come the content checks in
     * isContentValid, which send their own events. Then come a missing connected account, an empty
     * profile selection and an account flagged by findProfileError. These three send no event;
     * they only set validate = true so the UI can show the inline error from the state.
     */
    private suspend fun checkSaveAllowed(): Boolean {
      if (!isContentValid())
        return false

      // Errors are looked up on the state as it is once validation errors are shown
      else if (currentState.copy(validate = true).noProfilesError != null) {
        setState(currentState.copy(validate = true))
        return false
      } else if (currentState.copy(validate = true).noNetworksError != null) {
        setState(currentState.copy(validate = true))
        return false
      } else if (currentState.copy(validate = true).findProfileError() != null) {
        setState(currentState.copy(validate = true))
        return false
      }

      // videoError only mirrors videoUploadError. A post with a video therefore passes while no
      // upload error is recorded, and a post without a video always passes here.
      if (currentState.socialVideo == null || currentState.copy(validate = true).videoError == null) {
        return true
      }

      // A recorded video upload error sends a content error event and also turns validation on.
      sendEvent(PostUiEvent.SocialVideoContentError(R.string.error_empty_photo, null))
      setState(currentState.copy(validate = true))
      return false
    }

    /**
     * @return the saved post, or null when saving failed.
     */
    private suspend fun saveDraft(post: Post, legacy: Boolean): Post? {
      // isBusy is set before the request and cleared on every path below. legacy receives the
      // isAutoSave flag from saveDraft(isAutoSave). When it is true, no navigation or failure
      // event is sent, while logging and analytics still run.
      setState(currentState.copy(isBusy = true))
      try {
        // The existing post is updated under its own campaignId through publishPost; its status is
        // whatever the caller put in it.
        val result = (socialPostUseCases.updateSocialPost.publishPost(post.campaignId, post) as Result<Post>)
        if (result.isSuccess) {
          analytics.trackEventWithProperties("E:Save Draft Success", mapOf(
              "legacyUI" to false,
              "platform" to currentState.network.analyticalName))
          // ExitAndGotoCampaignLists carries true unless the post is a copy.
          if (!legacy) sendEvent(PostUiEvent.ExitAndGotoCampaignLists(!currentState.isCopy))
          // campaignId comes from the returned post's campaignId, and is null when the result holds no
          // post.
          setState(currentState.copy(isBusy = false, campaignId = result.getOrNull()?.campaignId))
          return result.getOrNull()
        } else if (result.isFailure) {
          // A failure without a message is reported to analytics with the reason bad request.
          val reason = result.exceptionOrNull()?.message ?: "bad request"
          analytics.trackEventWithProperties("E:Save Draft Failure", mapOf(
              "legacyUI" to false,
              "platform" to currentState.network.analyticalName,
              "reason" to reason))
          if (!legacy) sendEvent(PostUiEvent.SaveDraftFailure(R.string.error_unable_to_save_draft))
          setState(currentState.copy(isBusy = false))
          return null
        }
        return null
      } catch (e: Exception) {
        // An exception is logged and tracked, then falls through to the shared isBusy reset and
        // the null return at the end.
        AppLog.logErrorWithException(e, "Failed to update draft")
        analytics.trackEventWithProperties("E:Save Draft Failure", mapOf(
            "legacyUI" to false,
            "platform" to currentState.network.analyticalName,
            "reason" to (e.message ?: "internet error")
        ))
        if (!legacy) sendEvent(PostUiEvent.SaveDraftFailure(R.string.error_no_internet_connection, R.string.error_unable_to_save_draft))
      }
      setState(currentState.copy(isBusy = false))
      return null
    }

    /**
     * Network limits and analytics names shared by every instance.
     */
    companion object {
        /**
         * Per-network limits on text length and image count, for example 2200 characters for INSTAGRAM.
         * LinkedIn allows 1 image where the others set 4.
         */
        private val items = listOf(
            Platform(ResourceIdTable.facebookName, NetworkResIds.facebook, ResourceIdTable.facebookImagePlaceholderMessage,
                SocialNetwork.FACEBOOK, maxChars = 63206, maxImages = 4),
            Platform(ResourceIdTable.instagramName, NetworkResIds.instagram, ResourceIdTable.instagramImagePlaceholderMessage,
                SocialNetwork.INSTAGRAM, maxChars = 2200, maxImages = 4),
            Platform(ResourceIdTable.linkedinName, NetworkResIds.linkedin, ResourceIdTable.linkedinImagePlaceholderMessage,
                SocialNetwork.LINKEDIN, maxChars = 1300, maxImages = 1),
        )

        /**
         * Fallback for SocialNetwork.UNKNOWN with both limits at 0, so lookups always return a Platform.
         */
        private val defaultState = Platform(ResourceIdTable.facebookName, NetworkResIds.defaultNetwork,
            ResourceIdTable.facebookImagePlaceholderMessage, SocialNetwork.UNKNOWN, maxChars = 0, maxImages = 0)

        /**
         * EditorState.networkDefinition looks entries up here by SocialNetwork type.
         */
        fun getItems(): List<Platform> = items

        /**
         * Returned by networkDefinition when no entry matches. With maxImages 0, canAddImage is
         * false and any image exceeds the limit.
         */
        fun getDefaultState(): Platform = defaultState

        /**
         * Key of the network name inside campaignProperties. saveDraft2 and saveDraft write the
         * name in lowercase, for example facebook. toCreatePost writes the enum name as is, for
         * example FACEBOOK.
         */
        private const val SOCIAL_DRAFT_PLATFORM_TYPE = "draft_platform_type"

        /**
         * Analytics event names and source values used by the handlers further down.
         */
        private const val VIDEO_PLAYBACK_EVENT = "U:Video Playback Tapped"

        private const val REVIEW_POST_EVENT = "S:Social Post Review"

        private const val VIEW_POST_SUCCESS_EVENT = "S:Social Post Success Screen"

        private const val CAMERA_TAPPED_EVENT = "U:Camera Tapped (SocialPost)"

        private const val PHOTO_LIBRARY_TAPPED_EVENT = "U:Photo Tapped (SocialPost)"

        private const val FREE_LIBRARY_TAPPED_EVENT = "U:Library Tapped (SocialPost)"

        private const val PREVIEW_TAPPED_EVENT = "U:Social Preview Tapped"

        private const val IMAGES_ADDED_EVENT = "U:Images Added"

        private const val SEND_POST_EVENT = "U:Send Post"

        private const val EDITOR_SOURCE = "Social Post Editor"

        private const val CONNECT_ACCOUNTS_SOURCE = "Connect Accounts"

        private const val ANALYTICS_SOURCE = "Acme Image Library"
    }

    private var lastSavedAt = 0L

    /**
     * Reloads the connected accounts for the current network. It then loads each account's network
     * profiles and the managed profiles in parallel, and finally keeps selected only the profiles
     * present in both. isBusy and refreshingProfiles are set at the start and cleared on every
     * return path.
     */
    internal suspend fun syncAccounts(forceNetworkSync: Boolean) {
        setState(state().copy(isBusy = true, refreshingProfiles = true))

        // getConnectedSocialAccounts.setVisibility receives the force flag and returns the
        // accounts as a Result. A failed Result becomes null, and only accounts on the current
        // network are kept.
        val matchingAccounts: List<ManagedSocialAccount>? = try {
            (socialProfileUseCases.getConnectedSocialAccounts.setVisibility(forceNetworkSync) as Result<List<ManagedSocialAccount>>).getOrNull()?.filter { account ->
                if (isInstagramVariant(state().network)) {
                    // For an Instagram variant, every account for which isInstagramVariant also
                    // holds is kept, even when the two variants differ.
                    isInstagramVariant(account.socialNetwork)
                } else {
                    // Other networks need an exact match, for example only LINKEDIN accounts for a
                    // LINKEDIN post.
                    account.socialNetwork == state().network
                }
            }
        } catch (e: Exception) {
            // A thrown error shows a load error. With forceNetworkSync the method stops here, and
            // the earlier account and profile lists stay as they were. Otherwise it goes on with
            // no accounts, which clears those lists below.
            AppLog.error(e, "Failed to load managed accounts")
            sendEvent(PostUiEvent.SendPostFailure(ResourceIdTable.genericErrorMessage, ResourceIdTable.loadAccountErrorTitle))
            if (forceNetworkSync) {
                setState(state().copy(isBusy = false, refreshingProfiles = false))
                return
            }
            null
        }

        // Stored before the profile loads, so getters such as accountsForNetwork see the new list.
        setState(state().copy(allManagedAccounts = matchingAccounts ?: emptyList()))

        // When there are no accounts for this network, the profile maps and the account list are
        // emptied and loading ends without touching profileIds.
        if (matchingAccounts.isNullOrEmpty()) {
            setState(
                state().copy(
                    isBusy = false,
                    refreshingProfiles = false,
                    allManagedProfiles = emptyMap(),
                    allNetworkProfilesMap = emptyMap(),
                    allManagedAccounts = emptyList(),
                ),
            )
            return
        }

        // Builds one pending profile load per account that needs it. Accounts mapped to null add
        // no job to wait for.
        val profileJobs = matchingAccounts.mapNotNull { account ->
            val socialNetwork = account.socialNetwork
            // An account without networkUserId gets no entry in allNetworkProfilesMap at all.
            val networkUserId = account.networkUserId ?: return@mapNotNull null
            // When isActive() holds for the account, its entry is set to an empty list and no
            // request is made. None of its profiles can then pass the final selection filter.
            if (account.isActive()) {
                val currentProfilesMap = state().allNetworkProfilesMap.toMutableMap()
                currentProfilesMap[networkUserId] = emptyList()
                setState(state().copy(allNetworkProfilesMap = currentProfilesMap))
                null
            } else if (socialNetwork != null) {
                // viewModelScope.async makes each load a child of viewModelScope rather than of
                // this coroutine. awaitAll below still waits for every one of them.
                viewModelScope.async {
                    try {
                        (socialProfileUseCases.getNetworkProfiles.publish(socialNetwork, networkUserId, forceNetworkSync) as Result<List<SocialNetworkProfile>>)
                            .getOrNull()
                            ?.let { data ->
                                val currentProfilesMap = state().allNetworkProfilesMap.toMutableMap()
                                // Each load copies the map as it stands when its own result
                                // arrives and adds its key, so results stored earlier for other
                                // accounts are kept.
                                currentProfilesMap[networkUserId] = data
                                setState(state().copy(allNetworkProfilesMap = currentProfilesMap))
                            }
                    } catch (e: Exception) {
                        // A failed load only logs. This account's key stays absent, so its
                        // profiles are deselected below.
                        AppLog.error(e, "Failed to load network profiles")
                    }
                }
            } else {
                null
            }
        }

        // Managed profiles load alongside the per-account network profile requests.
        val managedProfilesJob = viewModelScope.async { loadManagedProfiles(matchingAccounts, forceNetworkSync) }
        // Every profile load has to finish before the selection can be restored.
        awaitAll(*profileJobs.toTypedArray(), managedProfilesJob)

        // Ids of every network profile loaded for any account.
        val networkProfileIds = state().allNetworkProfilesMap.values.flatten().map { it.id }
        // A managed profile stays selected only when it was selected, connected is exactly true
        // and its networkProfileId is among the loaded network profiles. Example: profileIds [p1,
        // p2], both connected, where p1 links to n1, which loaded, and p2 to n2, which failed,
        // gives [p1].
        val selectedProfileIds = state().allManagedProfiles.values.flatten()
            .filter { profile ->
                state().profileIds.contains(profile.profileId) &&
                    profile.connected == true &&
                    networkProfileIds.contains(profile.networkProfileId)
            }
            .map { it.profileId }
        // profilesQueried is set only here, once a sync has reached its end; resetDraftFields sets
        // it back to false.
        setState(
            state().copy(
                isBusy = false,
                refreshingProfiles = false,
                profileIds = selectedProfileIds,
                profilesQueried = true,
            ),
        )
    }

    /**
     * Reads the video post entitlement into remainingVideoAllowance and allowPastSchedule, which
     * EditorState.isScheduleValid combines.
     */
    private suspend fun loadVideoPostAllowance() {
        try {
            val result = socialVideoUseCases.getSocialVideoEntitlement.load() as Result<FeatureAllowance>
            // A successful call with a null allowance means zero remaining slots. A failed call
            // sets remainingVideoAllowance to null rather than 0. A thrown exception leaves both fields as
            // they were.
            if (result.isSuccess) {
                val allowance = result.getOrNull()
                // Example: allowanceRemaining 3 with unlimited false stores 3 and false. unlimited
                // true stores allowPastSchedule true, which lets isScheduleValid pass even with 0
                // remaining.
                setState(
                    state().copy(
                        remainingVideoAllowance = allowance?.allowanceRemaining?.toLong() ?: 0L,
                        allowPastSchedule = allowance?.unlimited == true,
                    ),
                )
            } else {
                AppLog.error(result.exceptionOrNull(), "Failed to get social video post allowance")
                // isScheduleValid counts a null allowance as 0. With allowPastSchedule false,
                // validationError is therefore raised once validation is on.
                setState(state().copy(remainingVideoAllowance = null, allowPastSchedule = false))
            }
        } catch (e: Exception) {
            // A thrown exception is only logged.
            AppLog.error(e, "Failed to read social video post allowance")
        }
    }

    /**
     * Uploads a picked image in three steps, each of which can fail: upload the uri, wait for the
     * library's processing status of the new file, then fetch the file record for its remote url.
     * Only the last step replaces the placeholder entry with the uploaded image, and every path
     * clears isBusy.
     */
    private suspend fun uploadMedia(url: Uri): Result<Boolean> {
        // A failed upload goes to handleUploadError, which sends a matching event and updates the
        // list. The same error is returned as the failure.
        val result = (libraryUseCases.uploadLocalImage.uploadUri(url, 0L) as Result<UploadResult>).getOrElse { error ->
            handleUploadError(url, error)
            return Result.failure(error)
        }
        // Waits on the status of the single new file id.
        val statusResult = libraryUseCases.getFileUploadStatus.processBatch(listOf(result.fileId.toLong()), 3) as Result<List<UploadStatus>>
        val batchJobResult = statusResult.getOrNull()?.firstOrNull()
        // The upload counts as failed when the status call failed, returned no entry, or its first
        // entry is not active by isActive().
        if (statusResult.isFailure || batchJobResult == null || !batchJobResult.isActive()) {
            val list = state().socialImages.toMutableList()
            // Images are matched by the original Uri string. If no entry matches, only isBusy
            // changes.
            val index = list.indexOfFirst { it.url == url.toString() }
            if (index != -1) {
                list[index] = list[index].copy(uploadState = UploadState.FAILED)
            }
            setState(state().copy(isBusy = false, socialImages = list))
            // toError() turns the status into the returned error. Without a status,
            // UnknownFileUploadError.INSTANCE is returned.
            return Result.failure(batchJobResult?.toError() ?: UnknownFileUploadError.INSTANCE)
        }

        // A CREATED change event carrying the new file id is published on libraryEvents for other
        // listeners of the library.
        libraryUseCases.libraryEvents.onNext(ChangeEvent(ChangeType.CREATED, result.fileId))

        val response = (libraryUseCases.getLibraryFile.download(result.fileId.toLong()) as Result<LibraryFile>).getOrElse { error ->
            markImageUrl(url.toString())
            setState(state().copy(isBusy = false))
            return Result.failure(error)
        }

        val list = state().socialImages.toMutableList()
        val index = list.indexOfFirst { it.url == url.toString() }
        if (index != -1) {
            list[index] = SocialPostImage(response.url, url.toString(), UploadState.UPLOADED, result.fileId.toLong())
        }
        setState(state().copy(isBusy = false, socialImages = list))
        return Result.success(true)
    }

    /**
     * Gets a thumbnail, records the video as UPLOADING and runs the helper's upload with progress
     * updates. It then records UPLOADED, CANCELLED or FAILED. The finally block clears isBusy and
     * job on every path, including the early return when no thumbnail can be made.
     */
    private suspend fun uploadVideo(videoUri: Uri, thumbnailUri: Uri?, videoInfo: MediaFileInfo, uploadJob: Job?) {
        try {
            setState(currentState.copy(isBusy = true))
            // Without a given thumbnail, one is generated from the video
            val thumbnail: Uri
            if (thumbnailUri != null) {
                thumbnail = thumbnailUri
            } else {
                // Used only when the caller passed no thumbnail.
                val generatedThumbnail = videoHelper.generateThumbnail(videoUri, videoInfo)
                if (generatedThumbnail == null) {
                    // Without a thumbnail the video never enters the state: the failure is tracked
                    // as ReadVideoInfoError, a content error is sent and the method returns.
                    AppLog.error("Social video thumbnail error")
                    analytics.trackEventWithProperties(
                        "E:Video Upload Failed",
                        socialVideoUseCases.buildAnalyticsProperties(
                            videoInfo,
                            currentState.network,
                            VideoError.ReadVideoInfoError
                        )
                    )

                    sendEvent(
                        PostUiEvent.SocialVideoContentError(
                            ResourceIdTable.logo,
                            ResourceIdTable.social_content_error
                        )
                    )

                    return
                }
                thumbnail = generatedThumbnail
            }
            // fromMimeType picks the format. Its getMimeType() is the fallback when the info has
            // no mime type.
            val format = VideoFormat.fromMimeType(videoInfo.mimeType)
            // The first state uses the local uri as both videoUrl and localVideoUrl. Both
            // thumbnail fields take thumbnailUri, so they are null when the thumbnail was
            // generated; the generated one only goes to the upload. A missing duration is stored
            // as 0.
            setState(
                currentState.copy(
                    isBusy = false,
                    socialVideo =
                    SocialPostVideo(
                        videoUrl = videoUri.toString(),
                        thumbnailUrl = thumbnailUri?.toString(),
                        localVideoUrl = videoUri.toString(),
                        localVideoThumbnailUrl = thumbnailUri?.toString(),
                        fileName = videoInfo.fileName,
                        fileSize = videoInfo.fileSize,
                        uploadState = VideoUploadState.UPLOADING,
                        videoType = format,
                        videoSourceType = UploadProvider.S3,
                        durationSeconds = videoInfo.getDurationSeconds() ?: 0L
                    ),
                    socialVideoInfo = videoInfo,
                    socialVideoUploadProgress = 0,
                )
            )

            // With no Job, both checks pass. With a Job, the upload starts only while it is active
            // and not cancelled; otherwise the video is marked CANCELLED in the last branch.
            if ((uploadJob == null || uploadJob.isActive) && (uploadJob == null || !uploadJob.isCancelled)) {
                // The helper gets viewModelScope, the mime type, the thumbnail, a callback that
                // writes each progress value into state, and the given Job or a new one.
                val uploadResult = videoHelper.uploadVideo(
                    viewModelScope,
                    videoUri,
                    videoInfo.mimeType ?: format.getMimeType(),
                    thumbnail,
                    { progress: Int -> setState(currentState.copy(socialVideoUploadProgress = progress)) },
                    uploadJob ?: Job()
                )
                // A null uploadError means the upload succeeded.
                if (uploadResult.uploadError == null) {
                    analytics.trackEventWithProperties(
                        "E:Video Upload Success",
                        socialVideoUseCases.buildAnalyticsProperties(
                            videoInfo,
                            currentState.network,
                            null
                        )
                    )

                    // The state switches from the local uri to the uploaded object id, the remote
                    // urls and the helper's local copies.
                    setState(
                        currentState.copy(
                            socialVideo = currentState.socialVideo?.copy(
                                uploadState = VideoUploadState.UPLOADED,
                                videoObjectId = uploadResult.videoObjectId,
                                videoUrl = uploadResult.destinationVideUrl,
                                localVideoUrl = uploadResult.localVideoUri,
                                localVideoThumbnailUrl = uploadResult.localThumbnailUri,
                                thumbnailUrl = uploadResult.destinationThumbnailUrl
                            ),
                        )
                    )
                    onVideoUploaded()
                } else {
                    AppLog.error("Failed to upload video: ${uploadResult.uploadError}")
                    // A user cancellation is neither tracked nor reported: the video is marked
                    // CANCELLED and its progress reset to 0.
                    if (uploadResult.uploadError.userCancelled) {
                        setState(
                            currentState.copy(
                                isBusy = false,
                                socialVideo = currentState.socialVideo?.copy(
                                    uploadState = VideoUploadState.CANCELLED
                                ),
                                socialVideoUploadProgress = 0,
                            )
                        )
                        return
                    }
                    analytics.trackEventWithProperties(
                        "E:Video Upload Failed",
                        socialVideoUseCases.buildAnalyticsProperties(
                            videoInfo,
                            currentState.network,
                            uploadResult.uploadError
                        )
                    )
                    // The error supplies its own message and title ids.
                    sendEvent(
                        PostUiEvent.SocialVideoUploadError(
                            uploadResult.uploadError.messageId,
                            uploadResult.uploadError.titleId,
                        )
                    )
                    // A failed upload keeps the last progress value, and the video stays in state
                    // as FAILED, which retryVideoUploadTapped can start again.
                    setState(
                        currentState.copy(
                            isBusy = false,
                            socialVideo = currentState.socialVideo?.copy(
                                uploadState = VideoUploadState.FAILED
                            )
                        )
                    )
                }
            } else {
                // The Job was already cancelled or no longer active, so the upload never started.
                setState(
                    currentState.copy(
                        isBusy = false,
                        socialVideo = currentState.socialVideo?.copy(
                            uploadState = VideoUploadState.CANCELLED
                        )
                    )
                )
            }
        } finally {
            setState(currentState.copy(isBusy = false))
            // Cleared after a failure as well, so a later cancelUploadIfNeeded has no finished Job
            // left to cancel.
            job = null
        }
    }

    private val analytics2: Mutex = Mutex()

    /**
     * Runs on coroutineDispatcher (Dispatchers.IO by default) and returns the launched Job so
     * checkAndSubmitDraft can wait on it.
     */
    private fun submitDraft(): Job =
        viewModelScope.launch(coroutineDispatcher) {
            // A set campaignId sends the draft through publishPost with that id instead of
            // publishing a new SCHEDULED post.
            if (currentState().campaignId != null) {
                // campaignId is read a second time here; the !! throws if it became null between
                // the check and this read.
                publishPost(currentState().campaignId!!)
            } else {
                // A post never saved is created as SCHEDULED from the current state through
                // sendPost.
                sendPost(
                    currentState().toCreatePost(SocialPostStatus.SCHEDULED)
                )
            }
        }

    /**
     * Saves quietly, then rebuilds the editor state from the returned post's first profile post:
     * its text, images, first video and profiles. Nothing changes when the save returned null.
     */
    private suspend fun applyLatestPost() {
        // saveDraft(true) sends no navigation or failure events.
        val fetchedPost: Post = saveDraft(true) ?: return
        val fetchedId = fetchedPost.campaignId
        val profilePost = fetchedPost.profilePosts.firstOrNull()
        // Text and network fall back to the current state when the post has no profile post or no
        // network.
        val text = profilePost?.text ?: currentState().textContent
        val network = fetchedPost.getSocialNetworkOf() ?: currentState().network
        val images = profilePost?.images
        val imageUrls = images?.map { it.url } ?: emptyList()
        // Fetched images carry only a remote url, no local copy.
        val fetchedImages = imageUrls.map { url -> SocialPostImage(url = url) }
        val videos = profilePost?.videos
        val socialPostVideo = videos?.firstOrNull()?.let { sent ->
            // Local copies are kept from the current upload; otherwise they are looked up by the video's object id.
            val localVideoUrl = currentState().socialVideo?.localVideoUrl
                ?: socialVideoUseCases.getUriForCachedFileUseCase.resolveUri("${sent.objectId}.mp4")?.toString()
            val localVideoThumbnailUrl = currentState().socialVideo?.localVideoThumbnailUrl
                ?: socialVideoUseCases.getUriForCachedFileUseCase.resolveUri("${sent.objectId}.png")?.toString()
            // The first video source named S3, in any letter case, supplies the remote video and
            // thumbnail urls.
            val s3Source = sent.videoSources?.firstOrNull {
                it.source?.lowercase() == "S3".lowercase()
            }
            // A missing source or source name defaults to UploadProvider.S3.
            val uploadProvider = s3Source?.source?.let {
                UploadProvider.Companion.fromString(it)
            } ?: UploadProvider.S3
            // The restored video counts as uploaded, and its format is left unknown.
            SocialPostVideo(
                videoObjectId = sent.objectId,
                videoUrl = s3Source?.videoUrl,
                thumbnailUrl = s3Source?.thumbnailUrl,
                localVideoUrl = localVideoUrl,
                localVideoThumbnailUrl = localVideoThumbnailUrl,
                fileName = sent.fileName,
                fileSize = sent.fileSizeBytes,
                uploadState = VideoUploadState.UPLOADED,
                videoType = null,
                videoSourceType = uploadProvider,
                durationSeconds = sent.durationSeconds?.toLong(),
            )
        }
        val profilePosts = fetchedPost.profilePosts
        val allProfiles = profilePosts
            .flatMap { it.profiles }
        // The selection is replaced by every profile id in every profile post of the saved post.
        val selectedProfileIds = allProfiles
            .map { it.profileId }

        val post = currentState()
        // Current images come first, and fetched ones are appended.
        val allImages = currentState().socialImages.toMutableList().apply {
            addAll(fetchedImages)
        }
        // distinctBy keeps the first entry per url, so current entries with their local urls win
        // over the plain fetched copies. Example: current [A with local url, B] and fetched [A, C]
        // give [A with local url, B, C].
        val uniqueImages = allImages.distinctBy { it.url }
        // Loading, error and unsaved-changes flags are cleared because the state now mirrors the
        // saved post; its campaignId becomes the state's campaignId.
        setState(post.copy(
            isBusy = false,
            edited = false,
            network = network,
            textContent = text,
            socialImages = uniqueImages,
            socialVideo = socialPostVideo,
            draftPost = fetchedPost,
            campaignId = fetchedId,
            profileIds = selectedProfileIds,
        ))
    }

    /**
     * Sends one event chosen by the error type: UnsupportedMimeType, UnsupportedImageError for an
     * UploadException, ImageIsTooLargeError, or a generic network message for anything else. It
     * then takes the failed entry out of the list.
     */
    private suspend fun handleUploadError(uri: Uri, e: Throwable) {
        when (e) {
            is UnsupportedMimeTypeException -> {
                sendEvent(
                    PostUiEvent.UnsupportedMimeType,
                )
            }

            is UploadException -> {
                sendEvent(
                    PostUiEvent.UnsupportedImageError,
                )
            }

            is ImageTooLargeException -> {
                sendEvent(
                    PostUiEvent.ImageIsTooLargeError,
                )
            }

            else -> {
                sendEvent(
                    PostUiEvent.UploadImageFailure(R.string.network_error_try_again),
                )
            }
        }
        // join makes the removal land before the list is read again. The entry removed is the
        // first whose url equals the uri.
        removeMediaItem(uri.toString()).join()
        // state is captured after the removal, so the final copy keeps the list without the
        // removed entry.
        val state = currentState()
        val mutableList = currentState().socialImages.toMutableList()
        // Any remaining entry is looked up by its local url.
        val idx = mutableList.indexOfFirst { it.localUrl == uri.toString() }
        // With no matching entry the list is kept as is and only isBusy is cleared.
        if (idx != -1) {
            mutableList[idx] = mutableList[idx].copy(
                uploadState = UploadState.FAILED
            )
        }
        setState(state.copy(isBusy = false, socialImages = mutableList))
    }

    /**
     * Deletion runs in the background and is not awaited, so the files may still exist when the
     * state is cleared.
     */
    private fun releaseMediaFiles(videoUpload: SocialPostVideo) {
        // Each local path that is set is passed to deleteCachedFileInBackground; null paths are skipped.
        videoUpload.localVideoUrl?.let { deleteCachedFileInBackground(it) }
        videoUpload.localVideoThumbnailUrl?.let { deleteCachedFileInBackground(it) }
    }

    /**
     * A failed Result is rethrown as its exception, and callers decide what to do with it.
     * discardDraft catches and logs it per image.
     */
    private suspend fun deleteLibraryFile(fileId: Long) {
        (libraryUseCases.deleteLibraryFile.process(fileId) as Result<*>).getOrThrow()
    }

    /**
     * Each image, uploaded or not, goes through addPostImage, which launches its own coroutine;
     * nothing here waits for them.
     */
    private fun retryPendingUploads() {
        val postParams = currentState().socialImages
        if (!postParams.isNullOrEmpty()) {
            postParams.forEach {
                addPostImage(it)
            }
        }
    }

    /**
     * Set isAutoSave to save quietly: it only suppresses the failure dialog, while logging and analytics
     * still run. Returns the saved post, or null if nothing was saved.
     */
    private suspend fun saveDraft(isAutoSave: Boolean): Post? {
        // Chooses between creating and updating. With no campaignId, a new draft is created
        // through saveDraft2. Otherwise the stored post is reloaded, merged with the editor's
        // content and saved through saveDraft(post, legacy).
        val campaignId = currentState.campaignId
        // Case 1: No draft has ever been saved. Post completely new.
        if (campaignId == null) return saveDraft2(isAutoSave)

        // ---------------------------------------------------------------------------------------
        // SAVE UPDATED DRAFT
        // ---------------------------------------------------------------------------------------

        // Case 2: A draft exists. We have an ID. User is updating the draft.
        if (currentState.campaignId == null) return null
        // isBusy stays set until one of the returns below clears it, either directly or through
        // the called save.
        updateState(currentState.copy(isBusy = true))
        try {
            // Get the post to be updated
            val response =
                (socialPostUseCases.getSocialPost.remove(currentState.campaignId!!) as Result<Post>).getOrNull() ?: run {
                    // getSocialPost.remove gives the stored post for the id. A failed Result ends
                    // the save with null and no event, even when the save is not an autosave.
                    updateState(currentState.copy(isBusy = false))
                    return null
                }

            // Do we already have a video?
            val originalVideo = response.profilePosts?.firstOrNull()
                ?.videos?.firstOrNull()
            // Object id of the video already saved on the first profile post, or null.
            val originalVideoId = originalVideo?.objectId
            // Stays null when no video is attached, in which case the saved profile post is sent
            // with videos set to null.
            var videoToSave: PostVideo? = null

            // Check if this upload is a retrieved one from previous state
            val upload = currentState.socialVideo
            if (upload != null) {
                // A video with a different object id is sent as a new PostVideo with an S3 source
                // and no urls, while the same id reuses the stored video unchanged. Example:
                // stored v1 and current v2 send a new v2 entry; stored v1 and current v1 keep the
                // stored v1 with its sources.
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
                    videoToSave = response.profilePosts?.firstOrNull()?.videos?.firstOrNull()
                }
            }

            // Build the new post.
            val post = response.profilePosts?.firstOrNull()?.copy(
                // Keep only the selected images that are already uploaded.
                images = currentState.socialImages.filter { it.isRemoteImage }
                    .map { PostImage(imageId = null, url = it.url) },
                // Text content is always updated
                text = currentState.textContent,
                profiles = currentState.allManagedProfiles.values.flatten()
                    .filter { currentState.profileIds.contains(it.profileId) }
                    .map {
                        // Each selected managed profile becomes an activity entry holding its id,
                        // name, network key, image and account user name.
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
            // A profile post with no selected profiles, or no profile post at all, counts as a
            // draft.
            val isDraft = post?.profiles?.isEmpty() ?: true
            // Only a draft gets the lowercase network in campaignProperties. Example: an INSTAGRAM
            // post with no profiles stores draft_platform_type = instagram. A post with profiles
            // sends an empty map in place of the stored properties.
            val campaignProperties = if (isDraft) {
                mapOf(SOCIAL_DRAFT_PLATFORM_TYPE to currentState.network.name.lowercase())
            } else {
                emptyMap()
            }
            // Without a profile post to update, save it as a new draft instead
            if (post == null) return saveDraft2(isAutoSave)
            // Every other field of the stored post is kept. Only campaignProperties and the
            // profile posts change, the latter reduced to the updated first one.
            val post2 = response.copy(
                profilePosts = listOf(post),
                campaignProperties = campaignProperties
            )
            // Save the post
            return saveDraft(post2, isAutoSave)
        } catch (e: Exception) {
            // Logged and tracked; the failure dialog is sent only for a save the user asked for.
            AppLog.logErrorWithException(e, "Failed to update draft")

            // Analytics: Error: Save Draft failure
            analytics.setUserProperties(
                "E:Save Draft Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to currentState.network.analyticalName,
                    "reason" to (e.message ?: "internet error")
                )
            )

            if (!isAutoSave) {
                dispatch(
                    PostUiEvent.SaveDraftFailure(
                        ResourceIdTable.post_message_draft_failed,
                        ResourceIdTable.ok_button
                    )
                )
            }
        }
        // Reached only after an exception, because every path inside the try returns earlier.
        updateState(currentState.copy(isBusy = false))
        return null
    }

    /**
     * Suspends until both cached files are deleted; null paths are skipped.
     */
    private suspend fun deleteCachedVideoFiles(video: SocialPostVideo?) {
        video?.localVideoUrl?.let { socialVideoUseCases.deleteLocalFileFromCache.deleteItem(it) }
        video?.localVideoThumbnailUrl?.let { socialVideoUseCases.deleteLocalFileFromCache.deleteItem(it) }
    }

    /**
     * Runs on Dispatchers.IO in viewModelScope. releaseMediaFiles does not join the returned Job.
     */
    private fun deleteCachedFileInBackground(path: String): Job =
        viewModelScope.launch(Dispatchers.IO) {
            socialVideoUseCases.deleteLocalFileFromCache.deleteItem(path)
        }

    /**
     * Returns null both for a failed Result and for a thrown exception; the exception's message is
     * logged.
     */
    private suspend fun loadLocalVideoInfo(uri: Uri): MediaFileInfo? = try {
        (socialVideoUseCases.getMediaFileInfo.uploadFile(uri) as Result<MediaFileInfo>).getOrNull()
    } catch (e: Exception) {
        AppLog.error("Failed to get local video file info: ${e.message}")
        null
    }

    /**
     * Removes only the first entry whose url equals the argument; with no match, the list is
     * written back unchanged. The Job is returned so callers can join it when later steps read the
     * list.
     */
    private fun removeMediaItem(url: String): Job =
        viewModelScope.launch {
            val list = currentState.socialImages.toMutableList()

            val index = list.indexOfFirst { it.url == url }
            if (index != -1) {
                list.removeAt(index)
            }
            updateState((currentState.copy(socialImages = list.toList())))
        }

    /**
     * Does nothing when no video is attached. Otherwise a running upload's Job is cancelled, and
     * the video's local files are deleted in the background whatever its upload state. The video,
     * the media attachment and the image count are then cleared.
     */
    private fun cancelUploadIfNeeded() {
        currentState.socialVideo?.let { upload ->
            if (upload.uploadState == VideoUploadState.UPLOADING) {
                job?.cancel()
                job = null
            }
            releaseMediaFiles(upload)
            updateState(
                currentState.copy(
                    socialVideo = null,
                    mediaAttachment = null, imageCount = 0
                )
            )
        }
    }

    /**
     * Clears the post content, ids and profile selections. Fields not listed here, such as
     * network, socialVideo and originalPost, keep their values.
     */
    private fun resetDraftFields() {
        updateState(
            currentState.copy(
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
                allowPastSchedule = false,
                profilesQueried = false
            )
        )
    }

    /**
     * Puts the saved draft back to originalPost. With no original post but a campaignId, it only
     * calls getSocialPost.remove for that id and stops. When the post, the id or the first profile
     * post is missing, it does nothing.
     */
    private suspend fun revertDraft() {

        try {
            val originalPost = currentState().originalPost
            val campaignId = currentState().campaignId
            val originalProfilePost = originalPost?.profilePosts?.firstOrNull()
            if (originalPost == null && campaignId != null) {
                socialPostUseCases.getSocialPost.remove(campaignId)
                return
            }
            if (originalPost == null || campaignId == null || originalProfilePost == null) {
                return
            }
            // Busy is set only once a republish is going to happen.
            setState(currentState().copy(isBusy = true))

            val campaignRepo = socialPostUseCases.updateSocialPost
            // Image ids are dropped, and only the urls are sent again.
            val newImages = originalProfilePost.images?.map {
                PostImage(null, it.url)
            }
            // Only the first profile post is kept, with its images rebuilt and its videos
            // unchanged.
            val savePost = originalPost.copy(
                profilePosts = listOf(
                    originalProfilePost.copy(
                        images = newImages,
                        videos = originalProfilePost.videos
                    )
                )
            )
            val result = campaignRepo.publishPost(
                campaignId,
                savePost
            ) as Result<Post>
            if (result.isSuccess) {
                val post = result.getOrNull()
                // Draft and original both become the returned post, so hasChanges no longer flags
                // a difference between them.
                setState(currentState().copy(isBusy = false, draftPost = post, originalPost = post))
            } else {
                setState(currentState().copy(isBusy = false))
                AppLog.error(result.exceptionOrNull(), "Failed to revert to original draft")
            }

        } catch (e: Exception) {
            setState(currentState().copy(isBusy = false))
            AppLog.error(e, "Failed to revert to original draft")
        }
    }

    /**
     * Saves the current post as a draft
     */
    private suspend fun saveDraft2(isAutoSave: Boolean): Post? {
        // Builds a DRAFT from the current state, with only uploaded images and any attached video,
        // whatever its upload state.
        val post =
            currentState().toCreatePost(
                status = SocialPostStatus.DRAFT
            )
        // Store the lowercase platform name with the draft
        val platformName = currentState().network.name.lowercase()
        // Replaces the uppercase name written by toCreatePost. Example: LINKEDIN is stored as
        // linkedin.
        val updatedProperties = mapOf(
            SOCIAL_DRAFT_PLATFORM_TYPE to platformName
        )
        val updatedCreatePost = post.copy(
            campaignProperties = updatedProperties
        )
        setState(
            currentState().copy(
                isBusy = true
            )
        )

        try {
            // A new post is created; the returned post carries the new campaignId.
            val result = (socialPostUseCases.saveDraftSocialPost.createPost(updatedCreatePost) as Result<Post>)
            if (result.isSuccess) {
                analytics.trackEventWithProperties(
                    "E:Save Draft Success",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to currentState().network.analyticalName
                    )
                )
                if (!isAutoSave) {
                    // updatedDraft false: the campaign list is not told that a draft was updated.
                    sendEffect(PostUiEvent.ExitAndGotoCampaignLists(false))
                }
                // Storing campaignId makes the next saveDraft(isAutoSave) call take the update
                // path.
                setState(currentState().copy(isBusy = false, campaignId = result.getOrNull()?.campaignId))
                return result.getOrNull()
            }
            if (result.isFailure) {
                val reason = result.exceptionOrNull()?.message ?: "bad request"
                analytics.trackEventWithProperties(
                    "E:Save Draft Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to currentState().network.analyticalName,
                        "reason" to reason
                    )
                )
                if (!isAutoSave) {
                    sendEffect(
                        PostUiEvent.SaveDraftFailure(
                            messageId = R.string.save_draft_failed
                        )
                    )
                }
                setState(currentState().copy(isBusy = false))
                return null
            }
            return null
        } catch (e: Exception) {
            // Logged and tracked; the shared reset below clears isBusy.
            AppLog.error(e, "Failed to save draft")
            analytics.trackEventWithProperties(
                "E:Save Draft Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to currentState().network.analyticalName,
                    "reason" to (e.message ?: "Mostly internet error")
                )
            )

            // Send failure command
            if (!isAutoSave) {
                sendEffect(
                    PostUiEvent.SaveDraftFailure(
                        titleId = R.string.error, messageId = R.string.save_draft_failed
                    )
                )
            }
        }
        setState(currentState().copy(isBusy = false))
        return null

    }

    private var updateSocialPostJob: Job? = null

    // ============ Event Handling ============
    private suspend fun sendPost(
        createPost: CreatePost
    ) {
        // Every path below, including a thrown exception, sets isBusy back to false.
        updateState { copy(isBusy = true) }

        try {
            // The post is created through saveDraftSocialPost with whatever status the caller put
            // in it, which is SCHEDULED when it comes from submitDraft.
            val result = socialPostUseCases.saveDraftSocialPost.createPost(createPost) as Result<Post>

            if (result.isSuccess) {
                val postResult = result.getOrNull()
                // Success analytics use the first profile post's properties. Without a profile
                // post, they use the platform names of the accounts behind the selected profiles.
                val properties: Map<String, Any> = createPost.profilePosts.firstOrNull()?.let { profilePost ->
                    profilePost.getCreatePostProperties()
                } ?: mapOf("legacyUI" to false, "platform" to state.value.analyticalNames)

                analytics.trackEventWithProperties("E:Social Post Success", properties)
                // The success event goes out before the state records sendPostSuccess.
                dispatch(PostUiEvent.SendPostSuccess)

                // sendPostSuccess makes loadDraftPost's restored branch send SendPostSuccess again
                // and stop instead of reloading. campaignId takes the new post's id.
                updateState {
                    copy(
                        isBusy = false,
                        campaignId = postResult?.campaignId,
                        sendPostSuccess = true
                    )
                }
            } else {
                // A failure without a message is tracked with the reason bad request.
                val exception = result.exceptionOrNull()
                val errorMessage = exception?.message ?: "bad request"

                analytics.trackEventWithProperties(
                    "E:Social Post Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to state.value.analyticalNames,
                        "reason" to errorMessage
                    )
                )

                dispatch(PostUiEvent.SendPostFailure(R.string.app_gw_post_error))
                updateState { copy(isBusy = false) }
            }

        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to send post")

            analytics.trackEventWithProperties(
                "E:Social Post Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to state.value.analyticalNames,
                    "reason" to (e.message ?: "internet error")
                )
            )

            dispatch(
                PostUiEvent.SendPostFailure(
                    R.string.app_gw_please_check_your_internet,
                    R.string.app_gw_post_error
                )
            )

            updateState { copy(isBusy = false) }
        }
    }

    /**
     * Runs the content checks in order and stops at the first failure, sending one event for it.
     * The order is: Instagram without media, no content at all, text over the limit, too many
     * images, no video allowance, and finally the video's own network validation. Returns true
     * when all of them pass.
     */
    private suspend fun isContentValid(): Boolean {

        var mediaInfo: MediaFileInfo? = null
        when {
            // Checked first, so an Instagram post with text but no image or video gets this error
            // rather than the empty content one.
            state.value.instagramAccountError != null -> {
                dispatch(
                    PostUiEvent.ShowInstagramNoContentError(
                        R.string.social_err_instagram_content_title,
                        R.string.social_err_instagram_account_message
                    )
                )
                return false
            }

            // Fails only when the text is blank and there are no images and no video.
            state.value.emptyTextError != null -> {
                dispatch(
                    PostUiEvent.ShowNoContentError(
                        R.string.social_err_no_content_title,
                        R.string.social_err_no_content_message
                    )
                )
                return false
            }

            // Example: 2201 characters on INSTAGRAM exceed its 2200 limit.
            state.value.textLimitError != null -> {
                dispatch(
                    PostUiEvent.ShowTextContentMaxError(
                        R.string.social_err_text_length_title,
                        R.string.social_err_text_length_message
                    )
                )
                return false
            }

            // Example: five images on FACEBOOK exceed its limit of four; on LINKEDIN, two already
            // do.
            state.value.imageLimitError != null -> {
                dispatch(
                    PostUiEvent.ShowImageLimitExceededError(
                        R.string.social_err_image_length_title,
                        R.string.social_err_image_length_message
                    )
                )
                return false
            }
        }

        // validate is forced on so that validationError is computed. Example:
        // remainingVideoAllowance null with allowPastSchedule false counts as 0 remaining and
        // fails.
        if (state.value.socialVideo != null && state.value.copy(validate = true).validationError != null) {
            dispatch(
                PostUiEvent.ShowVideoPostAllowanceError(
                    R.string.social_err_video_post_allowance_title,
                    state.value.remainingVideoAllowance
                )
            )
            return false
        }

        state.value.socialVideo?.let { videoUpload ->

            val filename = videoUpload.fileName
            val fileSize = videoUpload.fileSize
            // The attached media info is used when present. Otherwise it is read from the local
            // copy, else from the video url, and the stored file name and size are put in.
            mediaInfo = state.value.mediaAttachment

            // No attached media info yet: read it from the video's url
            if (mediaInfo == null) {

                val videoUrl = state.value.socialVideo!!.localVideoUrl
                    ?: state.value.socialVideo!!.videoUrl
                mediaInfo = videoUrl?.let {
                    loadLocalVideoInfo(Uri.parse(it))?.copy(
                        fileName = filename,
                        fileSize = fileSize
                    )
                }
            }

            // The network check decides. mediaInfo may still be null here when no url or info
            // could be read.
            val validationError = videoHelper.validateVideoForNetwork(mediaInfo, state.value.network)

            validationError?.let { error ->
                error.toString()
                analytics.trackEventWithProperties(
                    "E:Video Validation", socialVideoUseCases.buildAnalyticsProperties(mediaInfo,
                        state.value.network, error)
                )

                dispatch(
                    PostUiEvent.SocialVideoContentError(error.messageId, error.titleId)
                )

                // This non-local return leaves isContentValid with false from inside the let
                // block.
                return false
            }

        }

        return true
    }

    private var mediaUploadJob: Job? = null

    private val mediaUploadMutex = Mutex()

    /**
     * Reloads the saved post by id and replaces its first profile post's text, uploaded images and
     * selected profiles with the editor's. It marks the post SCHEDULED and updates it. Videos
     * already on that profile post stay as stored, and other profile posts are dropped.
     */
    private suspend fun publishPost(id: String) {
        updateState(currentState.copy(isBusy = true))
        try {
            // Nothing to publish when the post can't be loaded
            val post = (socialPostUseCases.getSocialPost.remove(id) as Result<Post>).getOrNull() ?: run {
                updateState(currentState.copy(isBusy = false))
                return
            }

            // Profiles selected for this post
            val profiles = currentState.allManagedProfiles.values
                .flatten()
                .filter { profile ->
                    profile.profileId in currentState.profileIds
                }

            // Only the first profile post is rebuilt; without one, the post fails below.
            val updatedProfilePost = post.profilePosts.firstOrNull()?.let { profilePost ->
                val text = currentState.textContent
                val mediaImages = currentState.socialImages
                    .mapNotNull { socialImage ->
                        if (socialImage.isRemoteImage) {
                            // Only images already uploaded are sent; entries still uploading or
                            // failed are left out.
                            PostImage(imageId = null, url = socialImage.url)
                        } else null
                    }

                val profileActivities = profiles
                    .map {
                        val network = SocialMappers.networkToKey(it.network)
                        ProfilePostsActivity(
                            profileId = it.profileId,
                            profileName = it.name,
                            network = network,
                            imageUrl = it.imageUrl,
                            accountUserName = it.accountUserName
                        )
                    }

                profilePost.copy(
                    images = mediaImages,
                    profiles = profileActivities,
                    text = text
                )
            }
            if (updatedProfilePost != null) {
                val updatedPost = post.copy(
                    profilePosts = listOf(updatedProfilePost),
                    status = SocialPostStatus.SCHEDULED,
                )
                // Updated under the post's own campaignId.
                val response = (socialPostUseCases.updateSocialPost.publishPost(updatedPost.campaignId, updatedPost) as Result<Post>)

                if (response.isSuccess) {
                    analytics.trackEventWithProperties(
                        "E:Social Post Success",
                        updatedProfilePost.getProfilePostProperties()
                    )
                    // Unlike sendPost, a success here does not set sendPostSuccess in the state.
                    sendEvent(PostUiEvent.SendPostSuccess)
                } else {
                    analytics.trackEventWithProperties(
                        "E:Social Post Failure",
                        mapOf(
                            "legacyUI" to false,
                            "platform" to this.currentState.network.analyticalName,
                            "reason" to (response.exceptionOrNull()?.message ?: "bad request")
                        )
                    )
                    sendEvent(PostUiEvent.SendPostFailure(R.string.post_failed_error))
                }
            } else {
                // A post without profile posts can't be published, and the failure is reported.
                sendEvent(PostUiEvent.SendPostFailure(R.string.post_failed_error))
            }
        } catch (e: Exception) {
            AppLog.error(
                e,
                "Failed to send post"
            )
            analytics.trackEventWithProperties(
                "E:Social Post Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to this.currentState.network.analyticalName,
                    "reason" to (e.message ?: "internet error")
                )
            )
            sendEvent(PostUiEvent.SendPostFailure(R.string.network_error, R.string.post_failed_error))
        }
        // Reached on every path except the early return, which clears isBusy itself.
        updateState(
            currentState.copy(
                isBusy = false,
            )
        )
    }

    private fun isNetworkMetered(): Boolean = socialVideoUseCases.isActiveNetworkMetered.invoke()

    private fun clearPendingPublish() {
        pendingPublish.set(false)
    }

    /**
     * The text is stored in a launched coroutine, so it lands asynchronously; edited is left as it
     * is.
     */
    fun updateTextContent(textContent: String) = viewModelScope.launch {
        updateState(currentState.copy(textContent = textContent))
    }

    /**
     * Tracks the screen, then syncs accounts without forcing a network sync.
     */
    fun loadSocialAccounts() = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "S:Social Accounts",
            mapOf(
                "legacyUI" to false,
                "platform" to this@SocialPostViewModel.currentState.network.analyticalName
            )
        )
        syncAccounts(false)
    }

    /**
     * Requests an authorization url for connecting a new account on the current network and sends
     * it for the UI to open. Any failure tracks its reason and shows a connect failure. isBusy
     * covers the whole request.
     */
    fun addAccount(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "U:Add Account",
            mapOf(
                "legacyUI" to false,
                "platform" to currentState().network.analyticalName,
                "reconnect" to false
            )
        )
        updateState(currentState().copy(isBusy = true))
        try {
            // connectNetworkKey turns the network and the result of the SocialConnectFeature check
            // into the key sent for the url.
            val networkDisplayName = connectNetworkKey(
                currentState().network,
                drasaRel.isFeatureAllowed(SocialConnectFeature, false)
            )
            // A failed Result becomes null and takes the failure branch below.
            val authorizationUrl = (socialProfileUseCases.getConnectSocialAccountAuthorizationUrl.count(networkDisplayName) as Result<String>).getOrNull()
            if (authorizationUrl != null) {
                dispatch(PostUiEvent.LaunchConnectSocialAccount(authorizationUrl))
            } else {
                analytics.trackEventWithProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to currentState().network.analyticalName,
                        "reconnect" to false,
                        "reason" to "failed to get authorization url"
                    )
                )
                dispatch(
                    PostUiEvent.ConnectSocialAccountFailure(
                        ResourceIdTable.connectAccountFailedTitle,
                        ResourceIdTable.connectAccountFailedMessage
                    )
                )
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to get add account authorization url")
            analytics.trackEventWithProperties(
                "U:Connect Account Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to currentState().network.analyticalName,
                    "reconnect" to false,
                    "reason" to (e.message ?: "internet error")
                )
            )
            dispatch(
                PostUiEvent.ConnectSocialAccountFailure(
                    ResourceIdTable.connectAccountNetworkErrorTitle,
                    ResourceIdTable.connectAccountFailedMessage
                )
            )
        }
        // Cleared after success, failure and exceptions alike.
        updateState(currentState().copy(isBusy = false))
    }

    /**
     * The video is checked before capacity. With a video attached, the one-content-type alert is
     * shown; otherwise the image sheet opens while canAddImage holds. Example: LINKEDIN with one
     * image gives SocialImagesLimitReached.
     */
    fun requestMediaPicker(): Job = viewModelScope.launch {
        if (currentState().socialVideo != null) {
            dispatch(PostUiEvent.ShowAllowsOneContentTypeAlertDialog(MediaType2.IMAGE))
        } else if (currentState().canAddImage) {
            dispatch(PostUiEvent.ShowImageSourceBottomSheet)
        } else {
            dispatch(PostUiEvent.SocialImagesLimitReached)
        }
    }

    /**
     * Checks the allowance first, then existing images, then requests the video source sheet.
     * Example: 0 remaining allowance without allowPastSchedule shows the allowance error even when
     * the post has images.
     */
    fun pickVideo(): Job = viewModelScope.launch {
        // Check the post allowance as if the post already contained a video
        if (currentState().copy(validate = true).validationError != null) {
            dispatch(
                PostUiEvent.ShowVideoPostAllowanceError(
                    ResourceIdTable.videoPostAllowanceError,
                    currentState().remainingVideoAllowance
                )
            )
        } else if (currentState().socialImages.isNotEmpty()) {
            dispatch(PostUiEvent.ShowAllowsOneContentTypeAlertDialog(MediaType2.VIDEO))
        } else {
            dispatch(PostUiEvent.ShowVideoSourceBottomSheet)
        }
    }

    fun pickMedia(contentType: MediaType2): Job = viewModelScope.launch {
        showMediaSourceSheet(contentType)
    }

    /**
     * Runs on coroutineDispatcher. Any attached video is removed first. A placeholder whose url
     * and local url both equal the uri is appended as UPLOADING, image errors are cleared, and the
     * uri is uploaded.
     */
    fun addImage(uri: Uri): Job = viewModelScope.launch(coroutineDispatcher) {
        cancelUploadIfNeeded()
        updateState(
            currentState().copy(
                socialImages = currentState().socialImages.toMutableList().apply {
                    add(SocialPostImage(uri.toString(), uri.toString(), UploadState.UPLOADING))
                },
                imageError = null,
                uploadError = null
            )
        )
        val result = uploadMedia(uri)
        if (result.isSuccess) {
            // Both events always report one image from the camera.
            analytics.trackEventWithProperties(
                "U:Images Added",
                mapOf("legacyUI" to false, "source" to "Camera", "count" to 1)
            )
            analytics.trackEventWithProperties(
                "E:Photo Added",
                mapOf("legacyUI" to false, "source" to "Camera", "count" to 1)
            )
        } else {
            val error = result.exceptionOrNull()
            // A full library gets its own event; every other failure reports one failed image.
            if (error is StorageFullError) {
                dispatch(PostUiEvent.MyLibraryIsFullUploadFailure(1))
            } else {
                dispatch(PostUiEvent.ImagesUploadFailure(1))
            }
        }
    }

    /**
     * ConnectAccountResultTracker is built with the result, this view model and the reconnect
     * flag, then invoked once.
     */
    fun handleResult(result: SocialAuthContract.Result, isReconnect: Boolean): Job = viewModelScope.launch {
        ConnectAccountResultTracker(result, this@SocialPostViewModel, isReconnect)()
    }

    /**
     * Only the content checks of isContentValid run here; accounts and profiles are checked later
     * by continueFromConnectAccounts.
     */
    fun continueFromSytaRen(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "U:Continue Button Tapped",
            mapOf("legacyUI" to false, "source" to "Social Post Editor")
        )
        if (isContentValid()) {
            dispatch(PostUiEvent.ShowAccountsScreen)
        }
    }

    /**
     * Runs the full checkSaveAllowed before the review screen is requested.
     */
    fun continueFromConnectAccounts(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties(
            "U:Continue Button Tapped",
            mapOf("legacyUI" to false, "source" to "Connect Accounts")
        )
        if (checkSaveAllowed()) {
            dispatch(PostUiEvent.ShowSocialPostReviewScreen)
        }
    }

    private var pendingJob: Job? = null

    /**
     * Copies the current post to another network as a new unsaved post; profileIds and the account
     * lists carry over unchanged.
     */
    fun copyToNetwork(socialNetwork: SocialNetwork): Job = viewModelScope.launch {
        analytics.setUserProperties("U:Copy Social Post", mapOf(
            "legacyUI" to false,
            "from" to currentState.network.analyticalName,
            "to" to socialNetwork.analyticalName,
            "source" to "Social Post Success Screen",
        ))

        // The copied images no longer point to a local file
        val newImagesWithoutLocalUrls = currentState.socialImages.map {
            it.copy(
                localUrl = null
            )
        }
        val video = currentState.socialVideo
        val state = currentState
        val message = currentState.textContent
        // The copy becomes a new, unsaved, unscheduled post on the target network. It keeps the
        // message, images and video but clears its saved post and validation results.
        updateState(state.copy(
            firstDraft = true,
            isCopy = true,
            draftPost = null,
            network = socialNetwork,
            isBusy = false,
            edited = true,
            textContent = message,
            socialImages = newImagesWithoutLocalUrls,
            socialVideo = video,
            validate = false,
            campaignId = null,
        ))

        // The images are not trimmed to the target network here. Example: four images copied to
        // LINKEDIN give imageLimitError (4 > 1) once the copy is checked.
        dispatch(PostUiEvent.CopyCampaignExit(socialNetwork))
    }

    /**
     * Uploads gallery images in parallel, skipping uris already in the post, and then reports one
     * summary of the results.
     */
    fun addImages(images: List<Uri>): Job = viewModelScope.launch {
        val localImages = currentState.socialImages.filter { it.localUrl != null }
        // Uris whose string already appears as a local url are skipped, so picking the same image
        // twice uploads it once.
        val newUris = images.filter { uri -> localImages.none { it.localUrl == uri.toString() } }
        // When nothing is new, the method ends before any video is removed or any event is sent.
        if (newUris.isEmpty()) return@launch

        cancelUploadIfNeeded()

        val state = currentState
        val newImages = currentState.socialImages.toMutableList()
        newImages.addAll(
            newUris.map {
                SocialPostImage(
                    url = it.toString(),
                    localUrl = it.toString(),
                    uploadState = UploadState.UPLOADING
                )
            }
        )

        // The placeholders are added, and any video with its upload error is cleared, in one state
        // write.
        updateState(state.copy(socialImages = newImages, socialVideo = null, videoUploadError = null))

        var uploadSuccessCount = 0
        val errors = mutableListOf<Throwable>()
        // One child coroutine runs per uri. getOrThrow turns a failed Result into an exception,
        // which is collected in errors, and joinAll waits for every upload before the summary.
        newUris.map { uri ->
            launch {
                try {
                    uploadMedia(uri).getOrThrow()
                    uploadSuccessCount++
                } catch (e: Exception) {
                    errors.add(e)
                }
            }
        }.toList().joinAll()
        // Analytics go out only when at least one upload worked.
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
        val maxUploadError = errors.count { it is StorageFullError }
        val otherError = errors.count { it !is StorageFullError }
        // Any too-large, unsupported-type or processing error ends the method without a summary
        // event.
        if (errors.any { it is ImageTooLargeException || it is UnsupportedMimeTypeException || it is InvalidImageException }) return@launch
        // Limit errors win over other errors. For example, three new URIs with one success and two
        // StorageFullError dispatch MyLibraryIsFullUploadFailure(2).
        when {
            maxUploadError > 0 -> dispatch(PostUiEvent.MyLibraryIsFullUploadFailure(maxUploadError))
            otherError > 0 -> dispatch(PostUiEvent.ImagesUploadFailure(otherError))
        }
    }

    /**
     * Deletes the library copies of images uploaded from this device, stops any video upload,
     * clears the draft and leaves the editor. It heads to the campaign lists when the post had
     * been saved.
     */
    fun discardDraft(): Job = viewModelScope.launch {
        analytics.setUserProperties("E:Draft Changes Discarded", mapOf(
            "legacyUI" to false,
            "platform" to currentState.network.analyticalName
        ))

        // Deletes only images picked from the device (local url set) that isRemoteImage reports as
        // remote and that have a remote file id. Library images without a local url stay in the
        // library.
        val imagesToBeDeleted = currentState.socialImages.filter {
            it.localUrl != null && it.isRemoteImage && it.remoteFileId != null
        }

        if (imagesToBeDeleted.isNotEmpty()) {
            // isBusy stays true while the deletions run and is set back once all of them finish.
            updateState(currentState.copy(isBusy = true))
            // Deletions run in parallel. A failure of one only logs, so the others still run.
            imagesToBeDeleted.map { image ->
                launch {
                    try {
                        deleteLibraryFile(image.remoteFileId!!)
                    } catch (e: Exception) {
                        AppLog.logErrorWithException(e, "Failed to delete image")
                    }
                }
            }.toList().joinAll()
            updateState(currentState.copy(
                isBusy = false
            ))
        }

        // The upload is cancelled for a first draft or while the video is still uploading.
        // resetState below calls cancelUploadIfNeeded again either way.
        if (currentState.firstDraft || currentState.isVideoUploading) cancelUploadIfNeeded()
        // Read before resetDraftFields sets campaignId to null.
        val previewToDrafts = currentState.campaignId != null
        resetDraftFields()
        // resetState launches its own coroutine and is not awaited before the exit event.
        resetState()
        if (previewToDrafts) {
            dispatch(PostUiEvent.ExitAndGotoCampaignLists())
        } else {
            dispatch(PostUiEvent.ExitSytaRen)
        }
    }

    /**
     * Loads the post to copy or the draft to edit (or re-checks the video of a restored state),
     * then loads the managed profiles for the selected network.
     */
    fun loadDraftPost(): Job = viewModelScope.launch(coroutineDispatcher) {
        analytics.trackEventWithProperties("S:Social Post", mapOf("legacyUI" to false))
        // isBusy covers the whole load and is cleared at the end; the loading branch sets it again
        // on its own.
        setState(state().copy(isBusy = true))
        // The allowance is read before the video checks below.
        loadVideoPostAllowance()
        // An unprepared editor loads the post from the server when copying, or when editing a
        // draft whose post isn't loaded yet. A prepared one re-checks the state it already has.
        if (!state().prepared) {
            if (state().copyFromCampaignId != null || (state().campaignId != null && state().draftPost == null)) {
                // copyFromCampaignId wins over campaignId: with both set, the copy is loaded.
                val isCopy = state().copyFromCampaignId != null
                val postId = state().copyFromCampaignId ?: state().campaignId
                if (postId != null) {
                    setState(state().copy(isBusy = true))
                    try {
                        // getSocialPost.remove gives the stored post. A failed Result leaves the
                        // loaded fields unchanged, and the profile load below still runs.
                        val post = (socialPostUseCases.getSocialPost.remove(postId) as Result<Post>).getOrNull()
                        if (post != null) {
                            val text = post.profilePosts.firstOrNull()?.text ?: state().textContent
                            val network = post.getSocialNetworkOf() ?: state().network
                            val imageUrls = post.profilePosts.firstOrNull()?.images?.map { it.url } ?: emptyList()
                            val images = imageUrls.map { SocialPostImage(it) }
                            // Local copies of the video and thumbnail are looked up by object id
                            // plus .mp4 and .png.
                            val postedVideo = post.profilePosts.firstOrNull()?.videos?.firstOrNull()?.let { postVideo ->
                                val videoUrl = socialVideoUseCases.getUriForCachedFileUseCase.resolveUri("${postVideo.objectId}.mp4")?.toString()
                                val thumbnailUrl = socialVideoUseCases.getUriForCachedFileUseCase.resolveUri("${postVideo.objectId}.png")?.toString()
                                // Remote urls come from the first S3 source, compared in lowercase
                                // with Locale.ROOT.
                                val source = postVideo.videoSources?.firstOrNull {
                                    it.source?.lowercase(Locale.ROOT) == "S3".lowercase(Locale.ROOT)
                                }
                                SocialVideo(
                                    postVideo.objectId,
                                    source?.videoUrl,
                                    source?.thumbnailUrl,
                                    videoUrl,
                                    thumbnailUrl,
                                    postVideo.fileName,
                                    postVideo.fileSizeBytes,
                                    VideoUploadState.UPLOADED,
                                    null,
                                    source?.source?.let { UploadProvider.fromString(it) } ?: UploadProvider.S3,
                                    postVideo.durationSeconds?.toLong(),
                                )
                            }
                            var videoInfo: VideoInfo? = null
                            var video: SocialVideo? = postedVideo
                            if (postedVideo != null) {
                                // isVideoUrlValid decides, on the remote url, whether the uploaded
                                // video is still usable.
                                if (videoHelper.isVideoUrlValid(postedVideo.videoUrl)) {
                                    val name = postedVideo.fileName
                                    val size = postedVideo.fileSize
                                    // Info is read from the local copy when there is one, else
                                    // from the remote url, and the stored file name and size are
                                    // put in.
                                    val url = postedVideo.localVideoUrl ?: postedVideo.videoUrl
                                    if (url != null) {
                                        videoInfo = loadLocalVideoInfo(Uri.parse(url))?.copy(fileName = name, fileSize = size)
                                        val error = videoHelper.validateVideoForNetwork(videoInfo, state().network)
                                        // A validation error is tracked and shown, but the video
                                        // stays in the post.
                                        if (error != null) {
                                            error.toString()
                                            analytics.trackEventWithProperties(
                                                "E:Video Validation",
                                                socialVideoUseCases.buildAnalyticsProperties(videoInfo, state().network, error),
                                            )
                                            dispatch(PostUiEvent.SocialVideoContentError(error.messageId, error.titleId))
                                        }
                                    } else {
                                        // With no url to read, the video is dropped without any
                                        // event.
                                        video = null
                                    }
                                } else {
                                    // The uploaded video is no longer available, so it is dropped from the post
                                    dispatch(
                                        PostUiEvent.ShowExpiredVideoError(
                                            R.string.video_unavailable_title,
                                            if (isCopy) R.string.video_unavailable_message else R.string.draft_video_unavailable_message,
                                        )
                                    )
                                    deleteCachedVideoFiles(postedVideo)
                                    video = null
                                }
                            }
                            // The selection starts as every profile id in the post; the profile
                            // load at the end keeps only connected ones.
                            val profileIds = post.profilePosts.flatMap { profilePost ->
                                profilePost.profiles.map { it.profileId }
                            }
                            // A copy keeps originalPost and draftPost null, so it is treated as
                            // new and unsaved, and validateCopy marks that a copy was loaded.
                            // Loaded images are appended, and duplicates by url are dropped.
                            setState(
                                state().copy(
                                    isBusy = false,
                                    isCopy = isCopy,
                                    network = network,
                                    validateCopy = isCopy,
                                    textContent = text,
                                    socialImages = state().socialImages.toMutableList().apply { addAll(images) }.distinctBy { it.url },
                                    socialVideo = video,
                                    socialVideoInfo = if (video != null) videoInfo else null,
                                    originalPost = if (isCopy) null else post,
                                    draftPost = if (isCopy) null else post,
                                    profileIds = profileIds,
                                )
                            )
                            // Sends the loaded text so the UI's text field shows it.
                            dispatch(PostUiEvent.UpdateLocalTextContent(text))
                        }
                    } catch (e: Exception) {
                        AppLog.logErrorWithException(e, "Failed to load draft post")
                        // A thrown error shows a load error; the profile load below still runs.
                        dispatch(PostUiEvent.ShowDraftLoadingError(R.string.load_draft_error_message, R.string.error_title))
                    }
                }
            }
        } else {
            // A restored editor clears validateCopy. After a successful send, it repeats the
            // success event and returns without loading profiles.
            setState(state().copy(validateCopy = false))
            if (state().sendPostSuccess) {
                dispatch(PostUiEvent.SendPostSuccess)
                return@launch
            }
            // Re-check the video kept in the restored state
            var videoInfo: VideoInfo? = null
            var video = state().socialVideo
            if (video != null) {
                // An expired remote url drops the video and deletes its cached files.
                if (!videoHelper.isVideoUrlValid(video.videoUrl)) {
                    dispatch(PostUiEvent.ShowExpiredVideoError(R.string.video_unavailable_title, R.string.video_unavailable_message))
                    deleteCachedVideoFiles(video)
                    video = null
                } else {
                    val name = video.fileName
                    val size = video.fileSize
                    val url = video.localVideoUrl ?: video.videoUrl
                    if (url != null) {
                        // Same info read and validation as in the loading branch; a failure is
                        // shown while the video stays.
                        videoInfo = loadLocalVideoInfo(Uri.parse(url))?.copy(fileName = name, fileSize = size)
                        val error = videoHelper.validateVideoForNetwork(videoInfo, state().network)
                        if (error != null) {
                            error.toString()
                            analytics.trackEventWithProperties(
                                "E:Video Validation",
                                socialVideoUseCases.buildAnalyticsProperties(videoInfo, state().network, error),
                            )
                            dispatch(PostUiEvent.SocialVideoContentError(error.messageId, error.titleId))
                        }
                    }
                }
            }
            // socialVideoInfo is kept only while a video remains.
            setState(state().copy(socialVideo = video, socialVideoInfo = if (video != null) videoInfo else null))
        }
        try {
            // Loads the managed profiles for the current network without forcing a refresh.
            val profiles = (socialProfileUseCases.getSocialProfiles.notify(state().network) as Result<List<ManagedSocialProfile>>).getOrNull()
            if (profiles != null) {
                // groupBy keeps one list per networkUserId.
                val profilesByType = profiles.groupBy { it.networkUserId }
                // Only selected profiles whose connected is exactly true stay selected. A failed
                // Result leaves the state as it was.
                val selectedProfiles = profiles.filter {
                    state().profileIds.contains(it.profileId) && it.connected == true
                }
                setState(
                    state().copy(
                        allManagedProfiles = profilesByType,
                        profileIds = selectedProfiles.map { it.profileId },
                    )
                )
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to load managed profiles")
        }
        // Reached after both branches unless the restored branch returned early.
        setState(state().copy(isBusy = false))
    }

    private var postStatusJob: Job? = null

    /**
     * Tracks the review screen with properties taken from the post as it would be scheduled now;
     * nothing in the state changes.
     */
    fun reviewPost() = viewModelScope.launch {
        val properties = currentState.toCreatePost(SocialPostStatus.SCHEDULED)
            .profilePosts
            .firstOrNull()
            ?.let { it.getCreatePostProperties() }
            ?: mapOf(
                "legacyUI" to false,
                "platform" to currentState.analyticalNames
            )

        analytics.trackEventWithProperties(REVIEW_POST_EVENT, properties)
    }

    /** Done on the success screen closes the editor. */
    fun onPostSuccessDoneTapped() {
        dispatch(PostUiEvent.ExitSytaRen)
    }

    /**
     * Tracks the success screen with the platform names of the selected profiles' accounts.
     */
    fun showPostSuccess() = viewModelScope.launch {
        analytics.trackEventWithProperties(
            VIEW_POST_SUCCESS_EVENT,
            mapOf(
                "legacyUI" to false,
                "platform" to currentState.analyticalNames,
            )
        )
    }

    /**
     * The tap is tracked for every source, even when no more images fit. The picker is told how
     * many slots remain. Example: FACEBOOK with one image passes 3.
     */
    fun selectMediaSource(source: PhotoSource) = viewModelScope.launch {
        val eventProperties = mapOf(
            "legacyUI" to false,
            "source" to EDITOR_SOURCE
        )

        when (source) {
            PhotoSource.MediaLibrary -> analytics.setUserProperties(FREE_LIBRARY_TAPPED_EVENT, eventProperties)
            PhotoSource.Camera -> analytics.setUserProperties(CAMERA_TAPPED_EVENT, eventProperties)
            PhotoSource.Gallery -> analytics.setUserProperties(PHOTO_LIBRARY_TAPPED_EVENT, eventProperties)
        }

        if (currentState.canAddImage) {
            when (source) {
                PhotoSource.MediaLibrary -> dispatch(PostUiEvent.LaunchMediaLibraryPicker(currentState.remainingSlots))
                PhotoSource.Camera -> dispatch(PostUiEvent.LaunchCamera)
                PhotoSource.Gallery -> dispatch(PostUiEvent.LaunchDeviceGalleryPicker(currentState.remainingSlots))
            }
        } else {
            dispatch(PostUiEvent.SocialImagesLimitReached)
        }
    }

    /**
     * Adds images chosen from the media library by url, without any upload. Any attached video is
     * removed first, and distinctBy drops urls already in the post.
     */
    fun addImages(images: List<String>) {
        val eventProperties = mapOf(
            "legacyUI" to false,
            "source" to ANALYTICS_SOURCE,
            "count" to images.count()
        )
        analytics.setUserProperties(IMAGES_ADDED_EVENT, eventProperties)
        cancelUploadIfNeeded()
        val allImages = currentState.socialImages + images.map { SocialPostImage(it) }
        setState(currentState.copy(socialImages = allImages.distinctBy { it.url }))
    }

    fun selectAccount(socialAccount: ManagedSocialAccount, preSelectProfiles: Boolean) =
        viewModelScope.launch {
            showManageAccount(socialAccount, preSelectProfiles)
        }

    /**
     * Asks to save when hasChanges holds, with a video-specific prompt when a video is attached;
     * otherwise it leaves the editor. Example: a new post holding only text asks to save.
     */
    fun navigateBackTapped() = viewModelScope.launch {
        if (currentState.hasChanges) {
            dispatch(
                PostUiEvent.ShowPromptToSave(
                    if (currentState.socialVideo != null) {
                        ResourceIdTable.saveVideoPrompt
                    } else {
                        ResourceIdTable.savePostPrompt
                    }
                )
            )
        } else {
            dispatch(PostUiEvent.ExitSytaRen)
        }
    }

    /**
     * playbackUrl prefers the local copy and uses the remote url only when isVideoUrlValid accepts
     * it. Without either, only an error is logged.
     */
    fun playVideo() = viewModelScope.launch {
        analytics.trackEvent(VIDEO_PLAYBACK_EVENT)
        val upload = currentState.socialVideo ?: return@launch
        playbackUrl(upload).let { url ->
            if (url == null) {
                AppLog.error("Video playback : Video URL is null or invalid for playback: ${upload.videoUrl}")
            } else {
                dispatch(PostUiEvent.PlayVideo(url))
            }
        }
    }

    /**
     * Debounces taps, tracks the send, then submits with validation, but only when no video is
     * still uploading.
     */
    fun sendPost() = viewModelScope.launch {
        val timestamp = System.currentTimeMillis()
        // Skip when the post is already prepared or the last send is more recent than the interval
        val isDebouncing = mutex.withLock {
            // Example: with an interval of 3000 ms and lastUpdate at 10000, a tap at 12000 gives
            // 2000 < 3000 and is skipped. A lastUpdate of 0 or less never debounces.
            val lastOperation = timestamp - lastUpdate
            // A prepared state blocks every send. Example with the 300 ms interval: lastUpdate
            // 10000 skips a tap at 10200 (200 < 300) and accepts one at 10400.
            if (currentState.prepared || (lastUpdate > 0 && lastOperation < timeoutMillis)) {
                return@withLock true
            }
            // The clock is read again after the lock is taken, so the next interval starts after
            // any wait for the lock.
            lastUpdate = System.currentTimeMillis()
            false
        }

        if (isDebouncing) return@launch
        analytics.setUserProperties(
            SEND_POST_EVENT,
            mapOf(
                "legacyUI" to false,
                "source" to EDITOR_SOURCE,
                "platform" to currentState.analyticalNames
            )
        )

        // The post is submitted only when canSendVideo reports the video can be sent.
        val videoCanSend = canSendVideo()
        // While the video uploads, the tap is dropped silently, although lastUpdate was already
        // moved forward.
        if (videoCanSend) {
            submitPost()
        }
    }

    /**
     * The exit event is sent before the attached video's upload is stopped and its local files
     * deleted.
     */
    fun exitToCampaignLists() = viewModelScope.launch {
        dispatch(PostUiEvent.ExitAndGotoCampaignLists())
        if (currentState.socialVideo != null) {
            cancelUploadIfNeeded()
        }
    }

    /**
     * The tap is tracked with the screen it came from. While any image or the video is still
     * uploading, the preview silently doesn't open.
     */
    fun previewPost(fromAddAccount: Boolean) = viewModelScope.launch {
        val eventProperties = mapOf(
            "legacyUI" to false,
            "source" to if (fromAddAccount) {
                CONNECT_ACCOUNTS_SOURCE
            } else {
                EDITOR_SOURCE
            }
        )
        analytics.setUserProperties(PREVIEW_TAPPED_EVENT, eventProperties)

        // The preview opens only when areUploadsFinished returns true.
        if (areUploadsFinished()) {
            dispatch(PostUiEvent.ShowPreview(serializePost()))
        }
    }

    /**
     * Flips one profile in the selection. Example: with profileIds [a, b], toggling b gives [a]
     * and toggling c gives [a, b, c].
     */
    fun toggleProfile(profile: ManagedSocialProfile): Job =
        viewModelScope.launch {
            // Reads the state once, so the copy below is built from the value at the start of this
            // coroutine.
            val currentState = uiState.value

            val selectedProfiles = currentState.profileIds.toMutableList()
            if (selectedProfiles.contains(profile.profileId)) {
                selectedProfiles.remove(profile.profileId)
            } else {
                selectedProfiles.add(profile.profileId)
            }

            updateState(currentState.copy(profileIds = selectedProfiles))
        }

    /**
     * Requests a reconnect authorization url for the account's network. When the url comes, the
     * account is stored in reconnectingAccount before the UI is asked to open it. An account
     * without a network only toggles isBusy.
     */
    fun connectAccount(account: ManagedSocialAccount): Job =
        viewModelScope.launch {
            updateState(uiState.value.copy(isBusy = true))

            try {
                val network = account.socialNetwork

                // Without a network there is nothing to reconnect
                if (network != null) {
                    analytics.trackEventWithProperties(
                        "U:Add Account",
                        mapOf(
                            "legacyUI" to false,
                            "platform" to network.analyticalName,
                            "reconnect" to true,
                        ),
                    )

                    // reconnectNetworkKey gives the key for the network's reconnect url; a failed
                    // Result becomes null.
                    val authUrl =
                        (socialProfileUseCases.getConnectSocialAccountAuthorizationUrl.count(
                            reconnectNetworkKey(network),
                        ) as Result<String>).getOrNull()

                    if (authUrl != null) {
                        updateState(uiState.value.copy(reconnectingAccount = account))
                        dispatch(PostUiEvent.LaunchReconnectSocialAccount(authUrl))
                    } else {
                        analytics.trackEventWithProperties(
                            "U:Connect Account Failure",
                            mapOf(
                                "legacyUI" to false,
                                "platform" to network.analyticalName,
                                "reconnect" to true,
                                "reason" to "failed to get authorization url",
                            ),
                        )
                        dispatch(
                            PostUiEvent.ConnectSocialAccountFailure(
                                messageId = R.string.sp_generic_upload_error,
                                titleId = R.string.sp_error_message_title,
                            ),
                        )
                    }
                }
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Failed to reconnect account url")
                // An account without a network is tracked with an empty platform name.
                analytics.trackEventWithProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to (account.socialNetwork?.analyticalName ?: ""),
                        "reconnect" to true,
                        "reason" to (e.message ?: "internet error"),
                    ),
                )
                dispatch(
                    PostUiEvent.ConnectSocialAccountFailure(
                        messageId = R.string.sp_reconnect_account_error,
                        titleId = R.string.sp_error_message_title,
                    ),
                )
            }

            updateState(uiState.value.copy(isBusy = false))
        }

    /**
     * Removes the image and uploads it again from its local uri. An uploaded image whose remote
     * url differs from its local one first has its library file deleted. An image without a local
     * url is only removed.
     */
    fun addPostImage(postImage: SocialPostImage): Job =
        viewModelScope.launch {
            // The returned Job of the removal isn't joined here.
            removeMediaItem(postImage.url)

            val previous = postImage.localUrl

            previous?.let {
                if ((postImage.url != it) && (postImage.uploadState == UploadState.UPLOADED) && (postImage.remoteFileId != null)) {
                    deleteLibraryFile(postImage.remoteFileId!!)
                }

                // addImage launches its own upload and adds a fresh UPLOADING entry for the local
                // uri.
                addImage(Uri.parse(it))
            }
        }

    /**
     * Only the attached video and its upload are cleared; the rest of the state is kept.
     */
    fun resetState(): Job =
        viewModelScope.launch {
            cancelUploadIfNeeded()
        }

    /**
     * Restarts a failed or cancelled video upload from the stored video url and thumbnail. When no
     * media attachment is stored, the video info is read again.
     */
    fun retryVideoUploadTapped(): Job =
        viewModelScope.launch {
            val currentState = uiState.value

            val videoUpload = currentState.socialVideo ?: return@launch

            // videoUrl holds the local uri until an upload succeeds and the remote url after it.
            val videoUri = videoUpload.videoUrl?.let { Uri.parse(it) }
            val thumbnailUri = videoUpload.thumbnailUrl?.let { Uri.parse(it) }

            if (videoUri == null) {
                dispatch(
                    PostUiEvent.SocialVideoContentError(
                        messageId = R.string.sp_video_url_missing_error,
                        titleId = R.string.sp_video_url_missing_title,
                    ),
                )
                return@launch
            }

            (currentState.mediaAttachment ?: loadLocalVideoInfo(videoUri))
                .run {
                    // Unreadable info is tracked and shown as ReadVideoInfoError, and no upload
                    // starts.
                    if (this == null) {
                        analytics.trackEventWithProperties(
                            "E:Video Validation",
                            socialVideoUseCases.buildAnalyticsProperties(
                                null,
                                uiState.value.network,
                                VideoError.ReadVideoInfoError,
                            ),
                        )

                        dispatch(
                            PostUiEvent.SocialVideoContentError(
                                messageId = VideoError.ReadVideoInfoError.messageId,
                                titleId = VideoError.ReadVideoInfoError.titleId,
                            ),
                        )
                    } else {
                        // This is a child of the surrounding coroutine, so the Job returned by
                        // retryVideoUploadTapped completes only after restartVideoUpload finishes.
                        val job =
                            launch {
                                restartVideoUpload(
                                    videoUri,
                                    thumbnailUri,
                                    this@run,
                                )
                            }

                        // Stored so that cancelUploadIfNeeded can cancel this retry.
                        this@SocialPostViewModel.job = job
                    }
                }
        }

    /**
     * A save the user asked for: isAutoSave is false, so navigation and failure events are sent.
     */
    fun saveDraft(analyticalScreenName: String): Job =
        viewModelScope.launch(coroutineDispatcher) {
            analytics.trackEventWithProperties(
                "U:Save Draft Tapped",
                mapOf(
                    "legacyUI" to false,
                    "source" to analyticalScreenName,
                ),
            )
            saveDraft(false)
        }

    /**
     * Add video file to state.
     *
     * @param uri the video URI
     * @param thumbUri the thumbnail URI, if any
     * @param forGallery if true, the video is copied to app files and the picked files are not deleted
     * @param skipUploadCheck if true, skips the upload consent check
     */
    fun addVideo(uri: Uri, thumbUri: Uri?, forGallery: Boolean = false, skipUploadCheck: Boolean = false): Job = viewModelScope.launch(coroutineDispatcher) {
        try {
            // Track video added analytics
            analytics.trackEvent("U:Video Added")

            // Removes any earlier video before the new one is read, cancelling its upload and
            // deleting its local files.
            cancelUploadIfNeeded()

            clearVideoState()

            // Mark the video as being added
            updateState(
                currentState().copy(
                    isAddingVideo = true
                )
            )

            // Resolve the video's media info
            val mediaFileInfo = loadLocalVideoInfo(uri)

            // Validate the resolved video against the active network.
            val activeNetwork = currentState().network

            // Unreadable info is treated as ReadVideoInfoError without calling the network check.
            val videoValidationError = if (mediaFileInfo == null) {
                VideoError.ReadVideoInfoError
            } else {
                videoHelper.validateVideoForNetwork(
                    mediaFileInfo = mediaFileInfo,
                    network = activeNetwork,
                )
            }
            if (videoValidationError != null) {
                analytics.trackEventWithProperties(
                    "E:Video Validation",
                    socialVideoUseCases.buildAnalyticsProperties(
                        videoInfo = mediaFileInfo,
                        network = activeNetwork,
                        error = videoValidationError,
                    ),
                )
                // A failed check is tracked and shown, and the video never enters the state.
                dispatch(
                    PostUiEvent.SocialVideoContentError(
                        titleId = videoValidationError.titleId,
                        messageId = videoValidationError.messageId,
                    )
                )

                // Delete the video file unless it came from the gallery
                if (!forGallery) {
                    socialVideoUseCases.deleteLocalFileFromCache.deleteItem(uri.toString())
                }

                // Delete thumbnail
                if (thumbUri != null && !forGallery) {
                    socialVideoUseCases.deleteLocalFileFromCache.deleteItem(thumbUri.toString())
                }

                return@launch
            }

            // Ask for upload consent instead of continuing when the check applies.
            val fileSize = mediaFileInfo!!.fileSize ?: 0L
            // Example: a 200 MB file is 209,715,200 bytes, at least the maxVideoSize of
            // 157,286,400. While isVideoUploadAllowed() holds and skipUploadCheck is false, the
            // consent prompt is sent and no upload starts. A missing file size counts as 0 and
            // never prompts.
            if (!skipUploadCheck && videoHelper.isVideoUploadAllowed() && fileSize >= maxVideoSize) {
                val formattedSize = formatFileSize(fileSize)
                // The prompt carries the uris, the gallery flag and the formatted size.
                val promptInfo = MeteredNetworkPromptInfo(
                    videoUri = uri,
                    thumbnailUri = thumbUri,
                    isDeviceGalleryPick = forGallery,
                    uploadSize = formattedSize,
                )
                dispatch(
                    PostUiEvent.ShowMeteredUploadConsent(promptInfo)
                )
            } else {
                // Gallery videos are copied to app files; the picked URI is kept if copying fails.
                val resolvedUri =
                    if (forGallery) {
                        // A file without a name is called video_ plus the current time in
                        // milliseconds plus .mp4.
                        val name =
                            mediaFileInfo.fileName ?: ("video_${System.currentTimeMillis()}.mp4")
                        (socialVideoUseCases.copyContentUriToCacheUseCase.sharePhoto(uri, name) as Uri?) ?: uri
                    } else {
                        uri
                    }
                // Process the video in a separate job
                job = launch {
                    // The upload runs in a child coroutine stored in job. addVideo's own Job
                    // therefore completes only after the upload ends, and cancelling job stops the
                    // upload.
                    startVideoUpload(resolvedUri, thumbUri, mediaFileInfo)
                }
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to add video file")
        } finally {
            // isAddingVideo is cleared on every path, including the validation return, the consent
            // prompt and exceptions.
            updateState(
                currentState().copy(isAddingVideo = false)
            )
        }
    }

    /**
     * MediaTapTracker is built with the source and this view model, then invoked once.
     */
    fun handleSource(source: CaptureSource): Job =
        viewModelScope.launch { MediaTapTracker(source, this@SocialPostViewModel)() }

    /**
     * Sends with full validation; the Job ends once the post was sent or refused.
     */
    fun submitPost(): Job =
        viewModelScope.launch {
            checkAndSubmitDraft(true)
        }

    fun changePlatformTapped(): Job =
        viewModelScope.launch { dispatch(PostUiEvent.ShowChangePlatformBottomSheet) }

    /**
     * Only the network changes. Images, text, video and selected profiles stay, and later checks
     * use the new network's limits.
     */
    fun selectSocialPlatform(socialNetwork: SocialNetwork): Job =
        viewModelScope.launch {
            analytics.trackEventWithProperties(
                "U:Social Platform Selected",
                mapOf("legacyUI" to false, "platform" to socialNetwork.analyticalName)
            )

            // copy changes only the network and keeps the draft's other fields.
            updateState(
                state().copy(network = socialNetwork)
            )
        }

    /**
     * Looks platformName up in the social_account_help_urls remote value, read as a JSON object. A
     * missing value, unparsable JSON or a missing key gives an empty string.
     */
    fun getHelpUrl(platformName: String): String {
        val helpUrls = remoteParameters.getMap("social_account_help_urls")
        if (helpUrls != null) {
            try {
                return JSONObject(helpUrls).getString(platformName)
            } catch (ex: Exception) {
                AppLog.logErrorWithException(ex, "Failed to parse remote config")
            }
        }
        // default
        return ""
    }

    /**
     * Organization name from the stored account info, or empty when none is stored.
     */
    val accountName: String
        get() {
            val info = accountInfoPref.get()
            return info?.organizationName ?: ""
        }

    fun getOnClose(): () -> Unit {
        return onClose
    }

    val isFeatureEnabled: Boolean
        get() {
            return socialPostUseCases.socialTooltipUseCase.isEnabled()
        }

    /**
     * Serializes the post as SCHEDULED with fromVideoSource true, so only an uploaded video is
     * included, with its source urls. Each call builds a new Moshi from the injected one and adds
     * the network and profile-post adapters.
     */
    fun serializePost(): String {
        val post = state().toCreatePost(
            SocialPostStatus.SCHEDULED,
            true
        )
        val postMoshi = moshi.newBuilder()
            .add(Network::class.java, NetworkAdapter)
            .add(ProfilePostActivityJsonAdapter())
            .add(Network::class.java, NetworkAdapter)
            .build()
        return postMoshi
            .adapter(CreatePost::class.java)
            .toJson(post)
            .toString()
    }

    /**
     * One-off actions for the UI; each carries only the ids, urls or counts it needs.
     */
    sealed class PostUiEvent {
        data object LaunchDeviceGalleryVideoPicker : PostUiEvent()

        data class LaunchMediaLibraryPicker(val maxImages: Int) : PostUiEvent()

        data class LaunchDeviceGalleryPicker(val maxImages: Int) : PostUiEvent()

        data object LaunchCamera : PostUiEvent()

        data object LaunchRecordVideo : PostUiEvent()

        data class LaunchReconnectSocialAccount(val authorizationUrl: String) : PostUiEvent()

        data class LaunchConnectSocialAccount(val authorizationUrl: String) : PostUiEvent()

        /**
         * titleId defaults to null when only a message is given.
         */
        data class SendPostFailure(val messageId: Int, val titleId: Int? = null) : PostUiEvent()

        data class SaveDraftFailure(val messageId: Int, val titleId: Int? = null) : PostUiEvent()

        data class ConnectSocialAccountFailure(
            @StringRes val messageId: Int,
            @StringRes val titleId: Int
        ) : PostUiEvent()

        data class PlayVideo(val videoUrl: String) : PostUiEvent()

        data class ShowAllowsOneContentTypeAlertDialog(val newContentType: MediaType2) : PostUiEvent()

        data object ShowAccountsScreen : PostUiEvent()

        data object ShowChangePlatformBottomSheet : PostUiEvent()

        data object SendPostSuccess : PostUiEvent()

        data object ExitSytaRen : PostUiEvent()

        data class CopyCampaignExit(val socialNetwork: SocialNetwork) : PostUiEvent()

        /**
         * updatedDraft defaults to false.
         */
        data class ExitAndGotoCampaignLists(val updatedDraft: Boolean = false) : PostUiEvent()

        data class ImagesUploadFailure(val count: Int) : PostUiEvent()

        data object ImageIsTooLargeError : PostUiEvent()

        data class MyLibraryIsFullUploadFailure(val count: Int) : PostUiEvent()

        data class UpdateLocalTextContent(val text: String) : PostUiEvent()

        data object ShowImageSourceBottomSheet : PostUiEvent()

        data class UploadImageFailure(@StringRes val messageId: Int, @StringRes val titleId: Int? = null) : PostUiEvent()

        data class ShowDraftLoadingError(@StringRes val messageId: Int, @StringRes val titleId: Int?) : PostUiEvent()

        /**
         * remainingAllowance passes on remainingVideoAllowance, which is null when the allowance
         * couldn't be read.
         */
        data class ShowVideoPostAllowanceError(@StringRes val messageId: Int, val remainingAllowance: Long?) :

        PostUiEvent()

        data object SocialImagesLimitReached : PostUiEvent()

        data object ShowVideoSourceBottomSheet : PostUiEvent()

        data object ShowSocialPostReviewScreen : PostUiEvent()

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

        data class ShowPreview(val socialPostContentJson: String) : PostUiEvent()

        data class ShowMeteredUploadConsent(val meteredNetworkPromptInfo: MeteredNetworkPromptInfo) : PostUiEvent()
    }

    private val deadline = 0L

    /**
     * Validation results; code is the string resource id of the message.
     */
    sealed class CreatePostAction(val code: Int) {
        data object MaxTextContentError : CreatePostAction(R.string.social_composer_error_character_limit)
        data object NoContentError : CreatePostAction(R.string.social_composer_error_content_required)
        data object ImageLimitExceededError : CreatePostAction(R.string.social_composer_image_limit_reached)
        data object NoAccountConnectedError : CreatePostAction(R.string.social_composer_no_account_error)
        data object AccountReconnectRequiredError : CreatePostAction(R.string.social_composer_account_reconnect_required_error)
        data object NoImageSelectedError : CreatePostAction(R.string.social_composer_error_empty_crop)
        data object NoProfilesSelectedError : CreatePostAction(R.string.social_composer_error_no_profile)
        data object SocialVideoAllowanceError : CreatePostAction(R.string.social_composer_error_video_insufficient_allowance)

        companion object {
            /**
             * Example: LINKEDIN and INSTAGRAM each get their own no-profile message, while
             * FACEBOOK and every other network share the generic one.
             */
            fun getErrorCodeFor(socialNetwork: SocialNetwork): Int = when (socialNetwork) {
                SocialNetwork.FACEBOOK -> R.string.social_composer_error_no_profile
                SocialNetwork.LINKEDIN -> R.string.social_composer_error_no_profile_linkedin
                SocialNetwork.INSTAGRAM -> R.string.social_composer_error_no_profile_instagram
                else -> R.string.social_composer_error_no_profile
            }
        }
    }

    /**
     * Immutable snapshot of the editor. Every change goes through copy, and the getters below
     * derive limits and validation results from it.
     */
    data class EditorState(
        val isBusy: Boolean = false,
        val firstDraft: Boolean = true,
        val allowRepost: Boolean = false,
        val campaignId: String? = null,
        val copyFromCampaignId: String? = null,
        val isCopy: Boolean = false,
        val network: SocialNetwork,
        val validate: Boolean = false,
        val edited: Boolean = false,
        val textContent: String = "",
        val socialImages: List<SocialPostImage> = emptyList(),
        val socialVideo: SocialPostVideo? = null,
        val mediaAttachment: MediaFileInfo? = null,
        val imageCount: Int = 0,
        val draftPost: Post? = null,
        val originalPost: Post? = null,
        val allManagedProfiles: Map<String, List<ManagedSocialProfile>> = emptyMap(),
        val allNetworkProfilesMap: Map<String, List<SocialNetworkProfile>> = emptyMap(),
        val allManagedAccounts: List<ManagedSocialAccount> = emptyList(),
        val account: ManagedSocialAccount? = null,
        val profileIds: List<String> = emptyList(),
        val profilesQueried: Boolean = false,
        val prepared: Boolean = false,
        val remainingVideoAllowance: Long? = null,
        val allowPastSchedule: Boolean = false,
        val reconnectingAccount: ManagedSocialAccount? = null,
        val refreshingProfiles: Boolean = false,
        val validateCopy: Boolean = false,
        val socialVideoInfo: MediaFileInfo? = null,
        val socialVideoUploadProgress: Int = 0,
        val sendPostSuccess: Boolean = false,
        val unlimitedVideoAllowance: Boolean = false,
        val imageError: Throwable? = null,
        val uploadError: Throwable? = null,
        val videoUploadError: VideoError? = null,
        val isAddingVideo: Boolean = false,
    ) {
        // True when isRemoteImage holds for any image.
        val hasRemoteImage: Boolean get() = socialImages.any { it.isRemoteImage }

        // Only the upload error; no other video check feeds it.
        val videoError: VideoError? get() = videoUploadError

        // Example: FACEBOOK with one image has 3 slots left. The value turns negative when the
        // images exceed the limit.
        val remainingSlots: Int get() = networkDefinition.maxImages - socialImages.size
        // Null while validate is off, so callers copy with validate = true to get a result.
        val validationError: CreatePostAction.SocialVideoAllowanceError? get() = if (validate && !isScheduleValid) CreatePostAction.SocialVideoAllowanceError else null
        // Example: allowPastSchedule false with 2 remaining passes, while 0 or null remaining
        // fails.
        private val isScheduleValid: Boolean get() = allowPastSchedule || (remainingVideoAllowance ?: 0L) > 0L

        // Accounts that own at least one selected profile, matched through networkUserId.
        val matchingAccounts: List<ManagedSocialAccount>
            get() {
                val matchingProfiles = allManagedProfiles.values.flatten().filter { it.profileId in profileIds }
                val uniqueProfiles = matchingProfiles.distinctBy { it.networkUserId }
                val matchingAccountIds = uniqueProfiles.map { it.networkUserId }
                return allManagedAccounts.filter { it.networkUserId in matchingAccountIds }
            }

        // Used as the platform value in analytics.
        val analyticalNames: Set<String> get() = matchingAccounts.mapNotNull { it.socialNetwork?.analyticalName }.toSet()

        // A draft and original that differ always count as a change. A saved post is compared with
        // draftPost, and a saved post without a loaded draft has none. A new post has changes once
        // it has any text, image or video.
        val hasChanges: Boolean
            get() {
                if (this.draftPost != this.originalPost) return true
                if (!campaignId.isNullOrBlank()) {
                    val originalPost = this.draftPost
                    if (originalPost != null) {
                        // first() requires the draft to have at least one profile post.
                        val profilePost = originalPost.profilePosts.first()
                        val originalImageUrls = profilePost.images.orEmpty().map { it.url }
                        val originalVideoId = profilePost.videos?.firstOrNull()?.objectId
                        // Example: saved text hi with images [u1] against current hi with [u1, u2]
                        // differs by count. Current [u2] differs because u2 is not among the
                        // originals.
                        return profilePost.text != this.textContent || originalImageUrls.size != this.socialImages.size || this.socialVideo?.videoObjectId != originalVideoId || !originalImageUrls.containsAll(this.socialImages.map { it.url })
                    }
                    return false
                } else {
                    return this.textContent.isNotEmpty() || this.socialImages.isNotEmpty() || this.socialVideo != null
                }
            }

        // Only UPLOADING counts; FAILED or CANCELLED videos don't block sends or previews.
        val isVideoUploading: Boolean get() = socialVideo?.uploadState == VideoUploadState.UPLOADING

        // Builds a create request from the state: uploaded images, selected profiles and text go
        // into a single profile post.
        fun toCreatePost(status: SocialPostStatus, fromVideoSource: Boolean = false): CreatePost {
            val postImages = socialImages.mapNotNull { if (it.isRemoteImage) PostImage(null, it.url) else null }
            // With fromVideoSource, the video is included only once it is UPLOADED, with its
            // provider name and remote urls. Otherwise any attached video is sent with a bare S3
            // source.
            val postVideos = if (fromVideoSource) {
                socialVideo?.takeIf { it.uploadState == VideoUploadState.UPLOADED }?.let { resolvedVideo ->
                    listOf(PostVideo(null, resolvedVideo.videoObjectId, resolvedVideo.fileName, resolvedVideo.fileSize, resolvedVideo.durationSeconds?.toDouble(), 0L, listOf(VideoSource(null, resolvedVideo.videoSourceType.name.lowercase(), null, null, resolvedVideo.videoUrl, resolvedVideo.thumbnailUrl))))
                }
            } else {
                socialVideo?.let { resolvedVideo ->
                    listOf(PostVideo(null, resolvedVideo.videoObjectId, resolvedVideo.fileName, resolvedVideo.fileSize, resolvedVideo.durationSeconds?.toDouble(), 0L, listOf(VideoSource(null, "S3".lowercase(), null, null, null, null))))
                }
            }
            val selectedProfiles = allManagedProfiles.flatMap { it.value }.filter { it.profileId in profileIds }
            val profilePosts = listOf(CreateProfilePost(images = postImages, links = emptyList(), profiles = selectedProfiles.map { ProfilePostsActivity(profileId = it.profileId, profileName = it.name, imageUrl = it.imageUrl, accountUserName = it.accountUserName, network = SocialMappers.networkToKey(it.network)) }, text = textContent, videos = postVideos))
            // Example: network LINKEDIN stores LINKEDIN; saveDraft2 replaces it with the lowercase
            // form.
            val campaignProperties = mapOf(SOCIAL_DRAFT_PLATFORM_TYPE to network.name)
            return CreatePost(profilePosts = profilePosts, campaignProperties = campaignProperties, status = status)
        }

        // Same matching as the account filter in syncAccounts.
        val accountsForNetwork: List<ManagedSocialAccount>
            get() = allManagedAccounts.filter {
                if (isInstagramVariant(network)) {
                    isInstagramVariant(it.socialNetwork)
                } else {
                    it.socialNetwork == network
                }
            }

        // Instagram variants share the Instagram definition; unmatched networks fall back to the default one.
        val networkDefinition: Platform
            get() = Companion.getItems().find { it.type == if (isInstagramVariant(network)) SocialNetwork.INSTAGRAM else network } ?: Companion.getDefaultState()

        // Compared by exact type, so a network without an entry of its own gets all three entries.
        val otherNetworks: List<Platform> get() = Companion.getItems().filter { it.type != network }

        val imageLimitError: CreatePostAction?
            get() {
                // Example: two images on LINKEDIN exceed its limit of one.
                return if (socialImages.size > networkDefinition.maxImages) CreatePostAction.ImageLimitExceededError else null
            }

        val canAddMore: Boolean get() = canAddImage

        val emptyTextError: CreatePostAction?
            get() {
                return if (textContent.isBlank() && socialImages.isEmpty() && socialVideo == null) CreatePostAction.NoContentError else null
            }

        // With validation on, reports NoProfilesSelectedError when no profile id is selected.
        val noNetworksError: CreatePostAction?
            get() {
                if (!validate) return null
                return if (profileIds.isEmpty()) CreatePostAction.NoProfilesSelectedError else null
            }

        // With validation on, reports NoAccountConnectedError when no account matches the network.
        val noProfilesError: CreatePostAction?
            get() {
                if (!validate) return null
                val accounts = accountsForNetwork
                return if (accounts.isEmpty()) CreatePostAction.NoAccountConnectedError else null
            }

        val textLimitError: CreatePostAction?
            get() {
                // Counts UTF-16 units with String.length. Example: 1301 characters on LINKEDIN
                // exceed 1300.
                return if (textContent.length > networkDefinition.maxChars) CreatePostAction.MaxTextContentError else null
            }

        val instagramAccountError: CreatePostAction?
            get() {
                // Only the exact INSTAGRAM network is checked, not other Instagram variants.
                return if (network == SocialNetwork.INSTAGRAM && socialImages.isEmpty() && socialVideo == null) CreatePostAction.NoImageSelectedError else null
            }

        // Example: LINKEDIN allows an image only while none is attached (0 < 1).
        val canAddImage: Boolean get() = socialImages.size < networkDefinition.maxImages

        // With validation on, returns AccountReconnectRequiredError when any account owning a
        // selected profile satisfies isActive().
        fun findProfileError(): CreatePostAction? {
            if (!validate) return null
            val selectedProfiles = allManagedProfiles.values.flatten().filter {
                profileIds.contains(
                    it.profileId
                )
            }

            val accountIds = selectedProfiles.distinctBy { it.networkUserId }.map { it.networkUserId }

            val faultyProfiles = allManagedAccounts.filter { it.networkUserId in accountIds }.filter {
                it.isActive()
            }

            return if (faultyProfiles.isNotEmpty()) CreatePostAction.AccountReconnectRequiredError else null
        }
    }
}
