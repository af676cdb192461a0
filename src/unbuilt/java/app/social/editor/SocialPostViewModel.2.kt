package app.social.editor

import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.logging.Logger
import app.mvi.MviViewModel
import app.provider.Preference
import app.social.R
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.video3.SocialVideoHelper
import com.melvevex.appgateway.social.posts.Post
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val moshi: Moshi,
    private val accountInfoPref: Preference,
    private val socialPostUseCases: SocialPostUseCases,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val socialVideoUseCases: SocialVideoUseCases,
    private val myLibrary: LibraryUseCases,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,

    initialState: CreatePostState = CreatePostState(network = SocialNetwork.FACEBOOK),
) : MviViewModel<CreatePostState>(MutableStateFlow(initialState)) {
  // 150 MB
  private val maxVideoSize = 150 * 1024 * 1024L
  private val videoHelper = SocialVideoHelper(socialVideoUseCases)
  private var job: Job? = null
  private val refreshAction: () -> Unit = { refreshPreview() }
  private val mutex = Mutex()
  private var lastUpdate = 0L
  private val timeoutMillis = 300L

  /**
   * Checks run in a fixed order and stop at the first failure: video, profiles, networks,
   * per-profile errors, then the video error. Each check reads the state with validationError set,
   * and a failed check stores that state.
   */
  private suspend fun checkSaveAllowed(): Boolean {
    if (!validateVideo())
      return false

    // Errors are looked up on the state as it is once validation errors are shown
    else if (state.copy(validationError = true).noProfilesError != null) {
      setState(state.copy(validationError = true))
      return false
    } else if (state.copy(validationError = true).noNetworksError != null) {
      setState(state.copy(validationError = true))
      return false
    } else if (state.copy(validationError = true).findProfileError() != null) {
      setState(state.copy(validationError = true))
      return false
    }

    // Saving is allowed when no video is attached, or when the attached video has no error.
    if (state.videoUpload == null || state.copy(validationError = true).videoError == null) {
      return true
    }

    sendEvent(Event.ShowDialog(R.string.error_empty_photo, state.campaignId))
    setState(state.copy(validationError = true))
    return false
  }

  /**
   * @return the saved post, or null when saving failed.
   */
  private suspend fun saveDraft(post: Post, legacy: Boolean): Post? {
    // The success, failure and exception paths each clear isBusy again.
    setState(state.copy(isBusy = true))
    try {
      val result = socialPostUseCases.updatePost(post.campaignId, post)
      if (result.isSuccess) {
        analytics.trackEvent("E:Save Draft Success", mapOf(
            "legacyUI" to false,
            "platform" to state.network.analyticalName))
        // Exit and message events are sent only when legacy is false.
        if (!legacy) sendEvent(Event.CopyCampaignExit(!state.isCopy))
        // postId comes from the returned post's campaignId, and is null when the result holds no
        // post.
        setState(state.copy(isBusy = false, postId = result.getOrNull()?.campaignId))
        return result.getOrNull()
      } else if (result.isFailure) {
        // "bad request" is the reason used when the failure has no message.
        val reason = result.exceptionOrNull()?.message ?: "bad request"
        analytics.trackEvent("E:Save Draft Failure", mapOf(
            "legacyUI" to false,
            "platform" to state.network.analyticalName,
            "reason" to reason))
        if (!legacy) sendEvent(Event.ShowMessage(R.string.error_unable_to_save_draft))
        setState(state.copy(isBusy = false))
        return null
      }
      return null
    } catch (e: Exception) {
      // Exceptions from updatePost are logged and tracked, with "internet error" as the reason
      // when there is no message.
      Logger.e(e, "Failed to update draft")
      analytics.trackEvent("E:Save Draft Failure", mapOf(
          "legacyUI" to false,
          "platform" to state.network.analyticalName,
          "reason" to (e.message ?: "internet error")
      ))
      if (!legacy) sendEvent(Event.ShowMessage(R.string.error_no_internet_connection, R.string.error_unable_to_save_draft))
    }
    // Reached only from the catch block, so a thrown update still clears isBusy.
    setState(state.copy(isBusy = false))
    return null
  }

  companion object {
    /**
     * Per-network limits on text length and tag count, for example 2200 characters and 10 tags for
     * INSTAGRAM.
     */
    val items = listOf(
            Platform(R.string.create_facebook_post_message_hint,
                    R.drawable.ic_social_facebook,
                    R.string.social_network_facebook,
                    SocialNetwork.FACEBOOK,
                    maxTextCount = 63206,
                    maxTags = 30,
            ),
            Platform(R.string.create_instagram_post_message_hint,
                    R.drawable.ic_social_instagram,
                    R.string.social_network_instagram,
                    SocialNetwork.INSTAGRAM,
                    maxTextCount = 2200,
                    maxTags = 10,
            ),
            Platform(R.string.create_linkedin_post_message_hint,
                    R.drawable.ic_social_linkedin,
                    R.string.social_network_linkedin,
                    SocialNetwork.LINKEDIN,
                    maxTextCount = 1300,
                    maxTags = 20,
            )
    )

    /**
     * Fallback for SocialNetwork.UNKNOWN with both limits at 0. The same hint string serves as
     * hint and label.
     */
    val defaultState = Platform(R.string.create_post_message_hint,
            R.drawable.ic_social_unknown,
            R.string.create_post_message_hint,
            SocialNetwork.UNKNOWN,
            maxTextCount = 0,
            maxTags = 0,
    )
  }
}
