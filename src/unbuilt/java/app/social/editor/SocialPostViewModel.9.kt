package app.social.editor

import analytics.CompositeAnalytics
import androidx.lifecycle.viewModelScope
import app.R
import com.melvevex.appgateway.social.posts.PostImage
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.SocialPostStatus
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.library.LibraryUseCases
import app.util2.AppLog
import app.social.mapping.SocialMappers
import media.MediaRepository
import mvi.MviViewModel
import preferences.PreferenceStore
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialVideoHelper

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val postRepository: CompositeConfigSource,
    private val accountRepository: DrasaRelService,
    private val mediaRepository: MediaRepository,
    private val networkRepository: PreferenceStore,
    private val api: LibraryUseCases,
    private val errorMapper: SocialProfileUseCases,
    private val accountStore: SocialVideoUseCases,
    private val postUseCases: SocialPostUseCases,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val validator: SocialVideoHelper,
    private val timeoutMillis: Long
) : MviViewModel<EditorState, PostUiEvent>(EditorState()) {
    private var mediaUploadJob: Job? = null
    private val mediaUploadMutex = Mutex()

    companion object {
        val initialItems: List<Any> = emptyList()
        val initialConfig: EditorConfig = EditorConfig()
    }

    private suspend fun publishPost(id: String) {
        updateState(currentState.copy(isBusy = true))
        try {
            // Nothing to publish when the post can't be loaded
            val post = postUseCases.getPost(id).getOrNull() ?: return

            // Profiles selected for this post
            val profiles = currentState.allNetworkProfilesMap.values
                .flatten()
                .filter { profile ->
                    profile.profileId in currentState.allowPastSchedule
                }

            // Only the first profile post is rebuilt. It replaces the whole list below, so any
            // other profile posts are dropped from the update.
            val updatedProfilePost = post.profilePosts.firstOrNull()?.let { profilePost ->
                val text = currentState.textContent
                // Only images that are already remote go into the post, sent by URL with no file.
                // Images that are not remote are left out.
                val mediaImages = currentState.socialImages
                    .mapNotNull { socialImage ->
                        if (socialImage.isRemoteImage()) {
                            PostImage(file = null, url = socialImage.url)
                        } else null
                    }

                val profileActivities = profiles
                    .map {
                        // The profile's network is turned into the key form that
                        // ProfilePostsActivity stores.
                        val network = SocialMappers.networkToKey(it.network)
                        ProfilePostsActivity(
                            profileId = it.profileId,
                            profileName = it.name,
                            network = network,
                            imageUrl = it.imageUrl,
                            handle = it.accountUserName
                        )
                    }

                profilePost.copy(
                    images = mediaImages,
                    activities = profileActivities,
                    text = text
                )
            }
            // A post with no profile posts gives null here and goes straight to the error event,
            // with no update call.
            if (updatedProfilePost != null) {
                // Publishing marks the post SCHEDULED and clears earlier errors, so stale errors
                // are not sent back with it.
                val updatedPost = post.copy(
                    profilePosts = listOf(updatedProfilePost),
                    status = SocialPostStatus.SCHEDULED,
                    errors = emptyMap()
                )
                val response = postUseCases.updatePost(updatedPost.id, updatedPost)

                if (response.isSuccess) {
                    analytics.trackEvent(
                        eventName = "E:Social Post Success",
                        props = SocialPostAnalytics.getSocialNetworkOf(updatedProfilePost)
                    )
                    sendEvent(PostUiEvent.PostPublished)
                } else {
                    // A failed Result with no exception message is reported with the reason "bad
                    // request".
                    analytics.trackEvent(
                        eventName = "E:Social Post Failure",
                        props = mapOf(
                            "legacyUI" to false,
                            "platform" to this.currentState.platformName,
                            "reason" to (response.exceptionOrNull()?.message ?: "bad request")
                        )
                    )
                    sendEvent(PostUiEvent.ShowError(R.string.post_failed_error))
                }
            } else {
                sendEvent(PostUiEvent.ShowError(R.string.post_failed_error))
            }
        } catch (e: Exception) {
            AppLog.error(
                e,
                "Failed to send post"
            )
            analytics.trackEvent(
                eventName = "E:Social Post Failure",
                props = mapOf(
                    "legacyUI" to false,
                    "platform" to this.currentState.platformName,
                    "reason" to (e.message ?: "internet error")
                )
            )
            // Both the network error and the post failure message are passed to the event.
            sendEvent(PostUiEvent.ShowError(R.string.network_error, R.string.post_failed_error))
        }
        // Reached after success, a failed Result or a caught exception, so the busy flag is
        // cleared in each of those paths.
        updateState(
            currentState.copy(
                isBusy = false,
            )
        )
    }

    private fun isVideoEnabled(): Boolean = accountStore.isVideoEnabled.invoke()

    private fun clearPendingPublish() {
        postUseCases.pendingPublish.set(false)
    }

    fun updateTextContent(textContent: String) = viewModelScope.launch {
        updateState(currentState.copy(textContent = textContent))
    }

    fun loadSocialAccounts() = viewModelScope.launch {
        // The screen view is tracked before the profiles load, so it is recorded even if loading
        // fails.
        analytics.trackScreen(
            screenName = "S:Social Accounts",
            props = mapOf(
                "legacyUI" to false,
                "platform" to this@SocialPostViewModel.currentState.network.analyticalName
            )
        )
        loadProfiles(false)
    }
}
