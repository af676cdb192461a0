package app.social.editor

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.melvevex.social.model.ManagedSocialAccount
import analytics.CompositeAnalytics
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.library.UnknownFileUploadError
import app.library.isCompleted
import app.library.toUploadError
import app.config.CompositeConfigSource
import app.network.NetworkRepository
import app.provider.Preference
import app.social.editor.Platform
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.socialaccount.isActive
import app.socialnetwork.isInstagram
import app.video3.SocialVideoHelper
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import app.util2.AppLog
import app.social.MviViewModel

class SocialPostViewModel(
    private val analytics: CompositeAnalytics,
    private val config: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val accountRepository: Preference,
    private val networkRepository: NetworkRepository,
    private val api: SocialPostUseCases,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val socialVideoUseCases: SocialVideoUseCases,
    private val libraryUseCases: LibraryUseCases,
    private val errorMapper: CoroutineDispatcher,
    private val networkDelayMs: Long,
    private val analytics2: SocialVideoHelper,
) : MviViewModel<SocialPostState, SocialPostEvent>(SocialPostState()) {

    private var lastSavedAt = 0L

    private var job: Job? = null

    private val mutex = Mutex()

    companion object Companion {
        fun getItems(): List<*> = items
        fun getDefaultState(): SocialPostDefaults = defaultState
    }

    private suspend fun syncAccounts(forceNetworkSync: Boolean) {
        // Loading flags are raised first and every exit below clears them again, including the
        // early returns.
        setState(state().copy(isLoading = true, isAccountsLoading = true))

        val matchingAccounts: List<ManagedSocialAccount>? = try {
            socialProfileUseCases.getManagedAccounts(forceNetworkSync).getOrNull()?.filter { account ->
                if (state().network.isInstagram()) {
                    account.network.isInstagram()
                } else {
                    account.network == state().network
                }
            }
        } catch (e: Exception) {
            AppLog.error(e, "Failed to load managed accounts")
            sendEvent(SocialPostEvent.ShowMessage(Platform.nameId, Platform.type))
            // A forced network sync stops here and leaves the account lists untouched. A
            // non-forced sync carries on with null, which ends in the empty branch and clears all
            // profile maps.
            if (forceNetworkSync) {
                setState(state().copy(isLoading = false, isAccountsLoading = false))
                return
            }
            null
        }

        // A null result is stored as an empty list, so the state never holds null accounts.
        setState(state().copy(allManagedAccounts = matchingAccounts ?: emptyList()))

        if (matchingAccounts.isNullOrEmpty()) {
            setState(
                state().copy(
                    isLoading = false,
                    isAccountsLoading = false,
                    allManagedProfilesMap = emptyMap(),
                    allNetworkProfilesMap = emptyMap(),
                    allManagedAccounts = emptyList(),
                ),
            )
            return
        }

        val profileJobs = matchingAccounts.mapNotNull { account ->
            val socialNetwork = account.network
            // Accounts without a networkUserId cannot key the profile map and are dropped.
            val networkUserId = account.networkUserId ?: return@mapNotNull null
            // Active accounts get an empty network profile list and no fetch. Their managed
            // profiles therefore find no matching networkProfileId when the selection is restored.
            if (account.isActive()) {
                // The current map is copied and one key replaced, so entries written by other
                // accounts are kept.
                val currentProfilesMap = state().allNetworkProfilesMap.toMutableMap()
                currentProfilesMap[networkUserId] = emptyList()
                setState(state().copy(allNetworkProfilesMap = currentProfilesMap))
                null
            } else if (socialNetwork != null) {
                viewModelScope.async {
                    try {
                        socialProfileUseCases.getNetworkProfiles(socialNetwork, account.networkUserId, forceNetworkSync)
                            .getOrNull()
                            ?.let { data ->
                                val currentProfilesMap = state().allNetworkProfilesMap.toMutableMap()
                                currentProfilesMap[networkUserId] = data
                                setState(state().copy(allNetworkProfilesMap = currentProfilesMap))
                            }
                    } catch (e: Exception) {
                        AppLog.error(e, "Failed to load network profiles")
                    }
                }
            } else {
                null
            }
        }

        // Managed profiles load alongside the per-account network profile fetches.
        val managedProfilesJob = viewModelScope.async { loadManagedProfiles(matchingAccounts, forceNetworkSync) }
        // Every profile load has to finish before the selection can be restored.
        awaitAll(*profileJobs.toTypedArray(), managedProfilesJob)

        // A saved profile is reselected only if it is enabled and its networkProfileId appears
        // among the loaded network profiles. Saved ids that no longer qualify drop out of the
        // selection.
        val networkProfileIds = state().allNetworkProfilesMap.values.flatten().map { it.id }
        val selectedProfileIds = state().allManagedProfilesMap.values.flatten()
            .filter { profile ->
                state().savedProfileIds.contains(profile.id) &&
                    profile.enabled == true &&
                    networkProfileIds.contains(profile.networkProfileId)
            }
            .map { it.id }
        setState(
            state().copy(
                isLoading = false,
                isAccountsLoading = false,
                isRefreshing = false,
                selectedProfileIds = selectedProfileIds,
                isProfileSelectionReady = true,
            ),
        )
    }

    private suspend fun loadVideoPostAllowance() {
        try {
            val result = socialVideoUseCases.getVideoPostAllowance()
            // A successful call with a null allowance means zero remaining slots. A failed call
            // sets remainingSlots to null rather than 0. A thrown exception leaves both fields as
            // they were.
            if (result.isSuccess) {
                val allowance = result.getOrNull()
                setState(
                    state().copy(
                        remainingSlots = allowance?.remainingCount()?.toLong() ?: 0L,
                        allowPastSchedule = allowance?.isUnlimited() == true,
                    ),
                )
            } else {
                AppLog.error(result.exceptionOrNull(), "Failed to get social video post allowance")
                setState(state().copy(remainingSlots = null, allowPastSchedule = false))
            }
        } catch (e: Exception) {
            AppLog.error(e, "Failed to read social video post allowance")
        }
    }

    private suspend fun uploadMedia(url: Uri): Result<Boolean> {
        val result = libraryUseCases.uploader.uploadUri(url, 0L).getOrElse { error ->
            onUploadFailed(url, error)
            return Result.failure(error)
        }
        val statusResult = libraryUseCases.batchProcessor.checkUri(listOf(result.jobId), 3)
        val batchJobResult = statusResult.getOrNull()?.firstOrNull()
        // A failed status call, an empty batch and a job that has not completed are all treated as
        // upload failures.
        if (statusResult.isFailure || batchJobResult == null || !batchJobResult.isCompleted()) {
            val list = state().socialImages.toMutableList()
            // Images are matched by the original Uri string. If no entry matches, only isLoading
            // changes.
            val index = list.indexOfFirst { it.url == url.toString() }
            if (index != -1) {
                list[index] = list[index].copy(state = BlockState.FAILED)
            }
            setState(state().copy(isLoading = false, socialImages = list))
            return Result.failure(batchJobResult?.toUploadError() ?: UnknownFileUploadError)
        }

        // The created event goes out before the download, so it is published even when the
        // download below fails.
        libraryUseCases.changeEvents.onNext(ChangeEvent(ChangeType.CREATED, result.jobId))

        val response = libraryUseCases.downloader.download(result.jobId.toLong()).getOrElse { error ->
            return Result.failure(error)
        }

        val list = state().socialImages.toMutableList()
        val index = list.indexOfFirst { it.url == url.toString() }
        if (index != -1) {
            // The entry takes the downloaded URL and keeps the original Uri string alongside the
            // job id.
            list[index] = SocialPostImage(response.url, url.toString(), BlockState.UPLOADED, result.jobId.toLong())
        }
        setState(state().copy(isLoading = false, socialImages = list))
        return Result.success(true)
    }
}
