package app.social.editor

import androidx.lifecycle.viewModelScope
import app.config.CompositeConfigSource
import app.config.getMap
import app.social3.SocialPostUseCases
import app.util2.AppLog
import com.melvevex.account.AccountInfo
import com.melvevex.appgateway.social.posts.ProfilePostActivityJsonAdapter
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.appgateway.social.posts.create.CreatePost
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import en.MviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import social.Network
import social.NetworkAdapter

class SocialPostViewModel(
    private val socialPostUseCases: SocialPostUseCases,
    private val networkRepository: NetworkRepository,
    private val accountRepository: AccountRepository,
    private val drasaRelUseCase: DrasaRelUseCase,
    private val moshi: Moshi,
    private val remoteConfig: CompositeConfigSource,
    private val onClose: () -> Unit,
    analytics: Analytics,
) : MviViewModel<Platform, EditorState,
        SocialPostAction, SocialPostViewModel.PostUiEvent>(analytics) {

    private var job: Job? = null

    fun handleSource(source: CaptureSource): Job =
        viewModelScope.launch { MediaTapTracker(source, this@SocialPostViewModel) }

    fun submitPost(): Job =
        viewModelScope.launch {
            cancelUpload(true)
        }

    fun refreshAccounts(): Job =
        viewModelScope.launch { dispatch(PostUiEvent.ShowChangePlatformBottomSheet) }

    fun selectSocialPlatform(socialNetwork: SocialNetwork): Job =
        viewModelScope.launch {
            // legacyUI is always false here, which separates this editor's selections from others
            // in analytics.
            getAnalytics().trackEventWithProperties(
                "U:Social Platform Selected",
                mapOf("legacyUI" to false, "platform" to socialNetwork.analyticalName)
            )

            // copy changes only the network and keeps the draft's other fields. This assumes the
            // current state is an EditorState, or the cast throws.
            updateState(
                (state() as EditorState).copy(network = socialNetwork)
            )
        }

    /**
     * Looks up platformName in the JSON map under "social_account_help_urls". Returns an empty
     * string when the map is absent, the key is missing (getString throws) or parsing fails; only
     * the exception cases are logged.
     */
    fun getHelpUrl(platformName: String): String {
        val map = remoteConfig.getMap("social_account_help_urls")
        if (map != null) {
            try {
                val result = JSONObject(map)
                return result.getString(platformName)
            } catch (ex: Exception) {
                AppLog.logErrorWithException(ex, "Failed to parse remote config")
            }
        }
        // default
        return ""
    }

    /**
     * Empty when the repository holds no account or the organization name is null. The cast throws
     * if the repository returns some other non-null type.
     */
    val accountName: String
        get() {
            val info = networkRepository.get() as AccountInfo?
            return info?.organizationName ?: ""
        }

    fun getOnClose(): () -> Unit {
        return onClose
    }

    val isFeatureEnabled: Boolean
        get() {
            return socialPostUseCases.socialTooltipUseCase().isEnabled()
        }

    /**
     * Serializes the current editor state as a scheduled post for handing off elsewhere.
     */
    fun serializePost(): String {
        val post = (state() as EditorState).toCreatePost(
            SocialPostStatus.SCHEDULED,
            true
        )
        // newBuilder leaves the injected Moshi untouched, so these extra adapters apply only to
        // this serialization.
        val postMoshi = moshi.newBuilder()
            .add(Network::class.java, NetworkAdapter.instance)
            .add(ProfilePostActivityJsonAdapter())
            .add(Network::class.java, NetworkAdapter.instance)
            .build()
        return postMoshi
            .adapter(CreatePost::class.java)
            .toJson(post)
            .toString()
    }

    /**
     * One-shot events sent to the UI rather than kept in state. A null titleId means the failure
     * has no title.
     */
    sealed class PostUiEvent {
        data object LaunchDeviceGalleryVideoPicker : PostUiEvent()
        data class LaunchMediaLibraryPicker(val maxImages: Int) : PostUiEvent()
        data class LaunchDeviceGalleryPicker(val maxImages: Int) : PostUiEvent()
        data object LaunchCamera : PostUiEvent()
        data object LaunchRecordVideo : PostUiEvent()
        data class LaunchReconnectSocialAccount(val authorizationUrl: String) : PostUiEvent()
        data class LaunchConnectSocialAccount(val authorizationUrl: String) : PostUiEvent()
        data class SendPostFailure(val messageId: Int, val titleId: Int? = null) : PostUiEvent()
        data class SaveDraftFailure(val messageId: Int, val titleId: Int? = null) : PostUiEvent()
        data class ConnectSocialAccountFailure(val messageId: Int, val titleId: Int) : PostUiEvent()
        data class PlayVideo(val videoUrl: String) : PostUiEvent()
        data class ShowAllowsOneContentTypeAlertDialog(val newContentType: TooltipContract) : PostUiEvent()
        data object ShowAccountsScreen : PostUiEvent()
        data object ShowChangePlatformBottomSheet : PostUiEvent()
        data object SendPostSuccess : PostUiEvent()
        data object ExitSytaRen : PostUiEvent()
        data class CopyCampaignExit(val socialNetwork: SocialNetwork) : PostUiEvent()
        data class ExitAndGotoCampaignLists(val updatedDraft: Boolean = false) : PostUiEvent()
        data class ImagesUploadFailure(val count: Int) : PostUiEvent()
        data object ImageIsTooLargeError : PostUiEvent()
        data class MyLibraryIsFullUploadFailure(val count: Int) : PostUiEvent()
    }

    companion object {
        fun items(): List<*> = getItems()

        fun defaultState(): Platform = getDefaultState()
    }
}
