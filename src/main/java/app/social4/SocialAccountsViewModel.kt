/*
 * Drives a screen that manages one connected social account and decides which of its network
 * profiles are linked. The screen state is an immutable State held in a MutableStateFlow through
 * MviViewModel and replaced with setState copies, and one-off notifications go out through
 * sendEvent. refreshProfiles finds the account that matches the networkUserId and networkType in
 * state. It then loads the account's network profiles and managed profiles and builds the
 * selection map. toggleProfileSelection flips entries, and syncProfiles turns the differences into
 * parallel update or create calls, reverting failed selections and recording per-profile errors.
 * Disconnect, reconnect and analytics tracking run in viewModelScope, and each of these flows
 * clears isBusy when it ends.
 */
package app.social4

import analytics.CompositeAnalytics
import androidx.lifecycle.viewModelScope
import app.config.CompositeConfigSource
import app.config.getMap
import app.media.SocialAuthContract
import app.mvi.MviViewModel
import app.social.mapping.SocialMappers
import app.social.ui.ResourceIdTable
import app.social.ui.upperCaseNetworkName
import app.social3.SocialProfileUseCases
import app.util2.AppLog
import com.melvevex.appgateway.social.profiles.CreateProfile
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import social2.toCreateProfile
import social2.toProfile

/**
 * The suppression covers the casts of use-case return values to a typed Result throughout the
 * class.
 */
@Suppress("UNCHECKED_CAST")
class SocialAccountsViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    initialState: SocialAccountsViewModel.State,
) : MviViewModel<SocialAccountsViewModel.State, SocialAccountsViewModel.Event>(MutableStateFlow(initialState)) {

    /**
     * Picks the error string resource for a failed profile change from the network of the account
     * in state, not from the profile itself. When reconnecting is true it returns connect errors,
     * otherwise disconnect errors. Both Instagram variants share one string, and any other
     * network, including UNKNOWN, falls back to the Facebook text. Example: LINKEDIN with false
     * gives linkedInProfileDisconnectError.
     */
    private fun getNetworkMessageId(reconnecting: Boolean): Int {
        return if (reconnecting) {
            when (state.value.resolveNetworkType) {
                SocialNetwork.FACEBOOK -> ResourceIdTable.facebookProfileConnectError
                SocialNetwork.INSTAGRAM -> ResourceIdTable.instagramProfileConnectError
                SocialNetwork.INSTAGRAM_NATIVE -> ResourceIdTable.instagramProfileConnectError
                SocialNetwork.LINKEDIN -> ResourceIdTable.linkedInProfileConnectError
                else -> ResourceIdTable.facebookProfileConnectError
            }
        } else {
            when (state.value.resolveNetworkType) {
                SocialNetwork.FACEBOOK -> ResourceIdTable.facebookProfileDisconnectError
                SocialNetwork.INSTAGRAM -> ResourceIdTable.instagramProfileDisconnectError
                SocialNetwork.INSTAGRAM_NATIVE -> ResourceIdTable.instagramProfileDisconnectError
                SocialNetwork.LINKEDIN -> ResourceIdTable.linkedInProfileDisconnectError
                else -> ResourceIdTable.facebookProfileDisconnectError
            }
        }
    }

    /**
     * Reloads the account, its network profiles and its managed profiles, then publishes them
     * together with a fresh selection map in one final setState. isBusy is set first and is
     * cleared either in that final copy or on the early return. Each fetch after the first is
     * wrapped on its own, so a failure there only logs and leaves that list empty or partial.
     */
    private suspend fun refreshProfiles(preferDevelopmentMode: Boolean, reconnect: Boolean) {
        setState { copy(isBusy = true) }

        var selectedAccount: ManagedSocialAccount? = null
        var selectedNetworkProfiles: List<SocialNetworkProfile> = emptyList()
        var selectedManagedProfiles: List<ManagedSocialProfile> = emptyList()

        try {
            // Keeps the connected accounts whose networkUserId matches the one in state, then
            // takes the first whose network matches state's networkType. A failed Result or no
            // match leaves selectedAccount null.
            selectedAccount = (socialProfileUseCases.getConnectedSocialAccounts.setVisibility(preferDevelopmentMode) as Result<List<ManagedSocialAccount>>)
                .getOrNull()
                ?.filter { account ->
                    account.networkUserId == state.value.networkUserId
                }
                ?.firstOrNull { it.socialNetwork == state.value.networkType }
        } catch (exception: Exception) {
            AppLog.logErrorWithException(
                exception,
                "Failed to load the social connection for networkUserId=${state.value.networkUserId}"
            )
            sendEvent(
                Event.ManageSocialAccountFailure(
                    ResourceIdTable.genericErrorMessage,
                    ResourceIdTable.loadAccountErrorTitle
                )
            )
            // A failed account lookup stops the refresh here only when the first flag is true.
            // Otherwise the method goes on with UNKNOWN and an empty user id.
            if (preferDevelopmentMode) {
                setState { copy(isBusy = false) }
                return
            }
        }

        // Without an account, every call below is made with UNKNOWN and an empty id.
        val resolvedNetworkType = selectedAccount?.socialNetwork ?: SocialNetwork.UNKNOWN
        val resolvedNetworkUserId = selectedAccount?.networkUserId.orEmpty()

        try {
            selectedNetworkProfiles = (socialProfileUseCases.getNetworkProfiles.publish(
                resolvedNetworkType,
                resolvedNetworkUserId,
                preferDevelopmentMode
            ) as Result<List<SocialNetworkProfile>>).getOrNull() ?: emptyList()
        } catch (exception: Exception) {
            AppLog.logErrorWithException(exception, "Failed to load network profiles")
        }

        // For a Facebook account with listInstagramProfilesForFBAccount set, Instagram network
        // profiles for the same user id are appended after the Facebook ones.
        if (
            resolvedNetworkType == SocialNetwork.FACEBOOK &&
            state.value.listInstagramProfilesForFBAccount
        ) {
            try {
                val instagramProfiles = (socialProfileUseCases.getNetworkProfiles.publish(
                    SocialNetwork.INSTAGRAM,
                    resolvedNetworkUserId,
                    preferDevelopmentMode
                ) as Result<List<SocialNetworkProfile>>).getOrNull() ?: emptyList()
                selectedNetworkProfiles = selectedNetworkProfiles + instagramProfiles
            } catch (exception: Exception) {
                AppLog.logErrorWithException(
                    exception,
                    "Failed to load Instagram profiles for Facebook account"
                )
            }
        }

        try {
            // Results are kept only when their networkUserId equals the resolved id, so an empty
            // resolved id keeps only profiles whose id is also empty.
            selectedManagedProfiles = socialProfileUseCases.getSocialProfiles.notify(
                resolvedNetworkType,
                false,
                preferDevelopmentMode
            ).getOrNull()?.filter { it.networkUserId == resolvedNetworkUserId } ?: emptyList()
        } catch (exception: Exception) {
            AppLog.logErrorWithException(exception, "Failed to load managed profiles")
        }

        // Mirrors the Instagram step above for managed profiles. A failure here keeps the Facebook
        // list that was already loaded.
        if (
            resolvedNetworkType == SocialNetwork.FACEBOOK &&
            state.value.listInstagramProfilesForFBAccount
        ) {
            try {
                val instagramProfiles = socialProfileUseCases.getSocialProfiles.notify(
                    SocialNetwork.INSTAGRAM,
                    false,
                    preferDevelopmentMode
                ).getOrNull()?.filter { it.networkUserId == resolvedNetworkUserId } ?: emptyList()
                selectedManagedProfiles = selectedManagedProfiles + instagramProfiles
            } catch (exception: Exception) {
                AppLog.logErrorWithException(
                    exception,
                    "Failed to load Instagram managed profiles for Facebook account"
                )
            }
        }

        // In reconnect mode every network profile starts selected. Otherwise the selection mirrors
        // each stored connected flag, with null counting as false. Example: p1 connected=true and
        // p2 connected=null give {p1=true, p2=false}. Keys are network profile ids in both cases,
        // and a duplicate id keeps its last value.
        val selectionState = if (reconnect) {
            selectedNetworkProfiles.associate { it.id to true }
        } else {
            selectedManagedProfiles.associate { it.networkProfileId to (it.connected ?: false) }
        }

        setState {
            copy(
                isBusy = false,
                managingAccount = selectedAccount,
                managingNetworkProfiles = selectedNetworkProfiles,
                managingProfiles = selectedManagedProfiles,
                managingSelectedProfiles = selectionState
            )
        }
    }

    /**
     * Sends one profile change and returns true on success, appending the returned profile to
     * managingChangedProfiles so later syncs compare against it. A failed Result only logs, while
     * a thrown error also sends ShowUpdateProfileError. Both failure paths fall through to undo
     * the selection, record an error and return false.
     */
    private suspend fun updateProfile(profile: ManagedSocialProfile): Boolean {
        runCatching {
            val result = socialProfileUseCases.updateSocialProfiles.updateProfile(profile.toProfile()) as Result<ManagedSocialProfile>
            if (result.isSuccess) {
                result.getOrNull()?.let { updatedProfile ->
                    setState { copy(managingChangedProfiles = managingChangedProfiles + updatedProfile) }
                }
                // This return leaves the whole function, so the revert below runs only on failure.
                return true
            }
            AppLog.error("Failed to update profile: ${profile.profileId}")
        }.onFailure { throwable ->
            AppLog.logErrorWithException(
                throwable,
                "Failed to update profile: ${profile.profileId}"
            )
            sendEvent(
                Event.ShowUpdateProfileError(
                    messageId = ResourceIdTable.genericErrorMessage,
                    titleId = ResourceIdTable.updateProfileErrorTitle,
                )
            )
        }

        // The profile carries the requested state, so the selection is set back to the opposite
        // value. Example: a requested connected=true stores false and records the connect error. A
        // requested false stores true with the disconnect error, and null stores false.
        val previousConnected = profile.connected ?: false
        val updatedSelection = state.value.managingSelectedProfiles.toMutableMap().apply {
            this[profile.networkProfileId] = profile.connected != null && previousConnected.not()
        }
        // Errors are keyed by network profile id, and a later failure for the same id replaces the
        // earlier entry. syncProfiles reads this map to decide whether to reload.
        val updatedErrors = state.value.managingUpdateProfilesError +
                (profile.networkProfileId to getNetworkMessageId(profile.connected ?: false))

        setState {
            copy(
                managingSelectedProfiles = updatedSelection.toMap(),
                managingUpdateProfilesError = updatedErrors
            )
        }
        return false
    }

    /**
     * Follows the same contract as updateProfile for a new profile: it returns true on success and
     * adds the created profile to managingChangedProfiles. Only a thrown error sends
     * ShowUpdateProfileError; a failed Result just logs.
     */
    private suspend fun createProfile(profile: CreateProfile): Boolean {
        try {
            val result = socialProfileUseCases.createSocialProfile.createProfile(profile) as Result<ManagedSocialProfile>
            if (result.isSuccess) {
                result.getOrNull()?.let { managedSocialProfile ->
                    setState { copy(managingChangedProfiles = managingChangedProfiles + managedSocialProfile) }
                }
                return true
            } else {
                AppLog.error("Failed to update profile: ${profile.networkProfileId}")
            }
        } catch (exception: Exception) {
            AppLog.logErrorWithException(
                exception,
                "Failed to create profile: ${profile.networkProfileId}"
            )
            sendEvent(
                Event.ShowUpdateProfileError(
                    messageId = ResourceIdTable.genericErrorMessage,
                    titleId = ResourceIdTable.updateProfileErrorTitle
                )
            )
        }

        // A create is only attempted for a selection set to true, so on failure that selection is
        // reset to false and the connect message is recorded.
        val updatedSelection = state.value.managingSelectedProfiles.toMutableMap().apply {
            this[profile.networkProfileId] = false
        }
        val updatedErrors = state.value.managingUpdateProfilesError +
                (profile.networkProfileId to getNetworkMessageId(true))

        setState {
            copy(
                managingSelectedProfiles = updatedSelection.toMap(),
                managingUpdateProfilesError = updatedErrors
            )
        }
        return false
    }

    /**
     * Reads the social_account_help_urls config value as a JSON object and returns the string
     * stored under platformName. A missing config value gives an empty string. Unparsable JSON or
     * a missing key throws inside the try, which also ends in an empty string after logging.
     */
    fun getHelpUrl(platformName: String): String {
        return remoteParameters.getMap("social_account_help_urls")
            ?.let { urlsJson ->
                try {
                    val json = JSONObject(urlsJson)
                    json.getString(platformName)
                } catch (exception: Exception) {
                    AppLog.logErrorWithException(exception, "Failed to parse remote config")
                    null
                }
            }
            ?: ""
    }

    /**
     * The auth result itself is not read. The call only reloads with the first flag true, so a
     * failed account lookup ends that refresh early.
     */
    fun handleResult(result: SocialAuthContract.Result): Job {
        return viewModelScope.launch {
            refreshProfiles(true, false)
        }
    }

    /**
     * Tracks the screen event with the platform of the account already in state, which is empty
     * before any load.
     */
    fun manageSocialAccounts(): Job {
        return viewModelScope.launch {
            analytics.trackEventWithProperties(
                "S:Manage Social Accounts",
                mapOf(
                    "legacyUI" to false,
                    "platform" to (state.value.managingAccount?.socialNetwork?.analyticalName
                        ?: "")
                )
            )
            // preSelectProfiles is read and cleared before the refresh, so only the first call
            // selects every network profile. Later calls rebuild the selection from the stored
            // connected flags.
            val resolvePreSelectProfiles = state.value.preSelectProfiles
            setState { copy(preSelectProfiles = false) }
            refreshProfiles(false, resolvePreSelectProfiles)
        }
    }

    /**
     * Tracks the tap, then asks the use case to disconnect the account. Success sends
     * DisconnectAccountSuccess after its analytics event, while a failed Result or a thrown error
     * sends DisconnectAccountFailure. The finally block clears isBusy on all of these paths.
     */
    fun disconnectAccount(socialAccount: ManagedSocialAccount): Job {
        return viewModelScope.launch {
            val networkName =
                socialAccount.socialNetwork?.analyticalName
                    ?: state.value.resolveNetworkType.analyticalName
            analytics.setUserProperties(
                "U:Disconnect Account",
                mapOf(
                    "legacyUI" to false,
                    "platform" to networkName
                )
            )

            // Without a network user id nothing is disconnected and isBusy is never set, although
            // the tap has already been tracked.
            val networkUserId = socialAccount.networkUserId ?: return@launch

            setState { copy(isBusy = true) }
            try {
                // The network falls back to the resolved network in state when the account has
                // none, and the name of its mapped key is passed as the second argument.
                val networkKey = SocialMappers.networkToKey(
                    socialAccount.socialNetwork ?: state.value.resolveNetworkType
                )
                (socialProfileUseCases.disconnectSocialAccount.updateName(
                    networkUserId,
                    networkKey.name
                ) as Result<Boolean>)
                    .onSuccess {
                        analytics.setUserProperties(
                            "E:Account Disconnected",
                            mapOf(
                                "legacyUI" to false,
                                "platform" to networkName
                            )
                        )
                        sendEvent(Event.DisconnectAccountSuccess)
                    }.onFailure {
                        AppLog.error("Failed to disconnect account: $networkUserId")
                        sendEvent(Event.DisconnectAccountFailure(ResourceIdTable.disconnectAccountError))
                    }
            } catch (exception: Exception) {
                AppLog.logErrorWithException(exception, "Failed to disconnect account")
                sendEvent(
                    Event.DisconnectAccountFailure(
                        ResourceIdTable.genericErrorMessage,
                        ResourceIdTable.disconnectAccountError
                    )
                )
            } finally {
                setState { copy(isBusy = false) }
            }
        }
    }

    /**
     * Flips one entry inside the setState lambda, so it reads the current map. A missing id counts
     * as false, so the first toggle selects the profile. Runs on coroutineDispatcher, which is
     * Dispatchers.IO unless another dispatcher is injected.
     */
    fun toggleProfileSelection(profile: SocialNetworkProfile): Job {
        return viewModelScope.launch(coroutineDispatcher) {
            setState {
                val updatedSelection = managingSelectedProfiles.toMutableMap().apply {
                    val currentTarget = this[profile.id] ?: false
                    this[profile.id] = currentTarget.not()
                }
                copy(managingSelectedProfiles = updatedSelection.toMap())
            }
        }
    }

    /**
     * Applies the selection map to the backend. Errors from the previous run are cleared first, so
     * after awaitAll the error map holds only this run's failures.
     */
    fun syncProfiles(): Job {
        return viewModelScope.launch {
            val currentManagingAccount = state.value.managingAccount
            setState { copy(isBusy = true, managingUpdateProfilesError = emptyMap()) }
            val prevNetworkProfiles = state.value.managingNetworkProfiles
            setState { copy(isBusy = true) }

            // Profiles changed in earlier calls replace their stored versions, and changed
            // profiles not yet stored are appended. distinctBy keeps the first entry per id, so
            // the replaced versions win. Example: stored [A(false), B] and changed [A(true), C]
            // give [A(true), B, C].
            val changedProfiles = state.value.managingChangedProfiles.associateBy { it.networkProfileId }
            val prevProfiles = state.value.managingProfiles.map {
                changedProfiles[it.networkProfileId] ?: it
            }
            val profilesToUpdate = state.value.managingChangedProfiles
            val allManagedProfiles = (
                    prevProfiles + profilesToUpdate
                    ).distinctBy { it.networkProfileId }
            val managedProfileIds = allManagedProfiles.map { it.networkProfileId }

            var profilesAddedCount = 0
            var profilesRemovedCount = 0

            // Starts one coroutine per selection entry, and all of them are awaited before the
            // counts are read. Unknown ids are created only when selected and found among the
            // network profiles loaded by the last refresh. An unselected unknown id does nothing.
            val asyncOperations = state.value.managingSelectedProfiles
                .map { (id, connected) ->
                    async {
                        if (id in managedProfileIds) {
                            // Existing profile: only update when the selection differs from its state
                            val managedProfile = allManagedProfiles.first { it.networkProfileId == id }
                            if ((managedProfile.connected ?: false) != connected &&
                                updateProfile(managedProfile.copy(connected = connected))
                            ) {
                                // Counts only successful changes; a success that turns a profile
                                // off counts as removed.
                                if (connected) profilesAddedCount++ else profilesRemovedCount++
                            }
                        } else if (connected) {
                            val networkProfile = prevNetworkProfiles.firstOrNull { it.id == id }
                            if (networkProfile != null && createProfile(networkProfile.toCreateProfile())) {
                                profilesAddedCount++
                            }
                        }
                    }
                }
            awaitAll(*asyncOperations.toTypedArray())

            // The platform comes from the account captured before the sync, falling back to the
            // resolved network in state.
            val networkType = currentManagingAccount?.socialNetwork?.analyticalName
                ?: state.value.resolveNetworkType.analyticalName

            // Each analytics event is sent only when its count is positive and carries that count.
            if (profilesAddedCount > 0)
                analytics.setUserProperties(
                    "E:Profile Added",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to networkType,
                        "count" to profilesAddedCount
                    )
                )

            if (profilesRemovedCount > 0)
                analytics.setUserProperties(
                    "E:Profile Removed",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to networkType,
                        "count" to profilesRemovedCount
                    )
                )

            // Any recorded error triggers a reload, which rebuilds the selection from the stored
            // connected flags and replaces the reverted values. With no errors,
            // OnProfileChangesSuccess is sent instead. The finally block clears isBusy in both
            // cases.
            try {
                if (state.value.managingUpdateProfilesError.isNotEmpty()) {
                    refreshProfiles(false, false)
                } else {
                    sendEvent(Event.OnProfileChangesSuccess)
                }
            } finally {
                setState { copy(isBusy = false) }
            }
        }
    }

    fun navigateBackToAccounts(): Job {
        return viewModelScope.launch {
            sendEvent(Event.NavigateBackToAccountScreen)
        }
    }

    /**
     * Fetches an authorization URL for the account's network and sends
     * LaunchReconnectSocialAccount so the UI can open it. A missing URL or a thrown error sends
     * ManageSocialAccountFailure with the reconnect title.
     */
    fun reconnectAccount(account: ManagedSocialAccount): Job {
        return viewModelScope.launch {
            setState { copy(isBusy = true) }
            try {
                // Without a network the busy flag is cleared here, because this return skips the
                // final setState.
                val networkType = account.socialNetwork ?: run {
                    setState { copy(isBusy = false) }
                    return@launch
                }

                // The tracked platform comes from the account in state, not from the argument.
                analytics.setUserProperties(
                    "U:Add Account",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to state.value.resolveNetworkType.analyticalName,
                        "reconnect" to true
                    )
                )

                val url = (socialProfileUseCases.getConnectSocialAccountAuthorizationUrl
                    .count(networkType.upperCaseNetworkName) as Result<String>)
                    .getOrNull()
                if (url != null) {
                    sendEvent(Event.LaunchReconnectSocialAccount(url))
                } else {
                    analytics.setUserProperties(
                        "U:Connect Account Failure",
                        mapOf(
                            "legacyUI" to false,
                            "platform" to networkType.analyticalName,
                            "reconnect" to true,
                            "reason" to "failed to get authorization url"
                        )
                    )
                    sendEvent(
                        Event.ManageSocialAccountFailure(
                            ResourceIdTable.authorizationUrlErrorMessage,
                            ResourceIdTable.reconnectAccountErrorTitle
                        )
                    )
                }
            } catch (exception: Exception) {
                AppLog.logErrorWithException(exception, "Failed to reconnect account url")

                analytics.setUserProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to (account.socialNetwork?.analyticalName ?: ""),
                        "reconnect" to true,
                        "reason" to (exception.message ?: "internet error")
                    )
                )
                sendEvent(
                    Event.ManageSocialAccountFailure(
                        ResourceIdTable.genericErrorMessage,
                        ResourceIdTable.reconnectAccountErrorTitle
                    )
                )
            }
            // Runs after both the success path and the catch path, but not after the early return
            // above.
            setState { copy(isBusy = false) }
        }
    }

    /**
     * Reloads with the first flag true, so a failed account lookup ends the refresh without
     * loading any profiles.
     */
    fun reloadAccounts(): Job {
        return viewModelScope.launch {
            refreshProfiles(true, false)
        }
    }

    /**
     * One-off notifications for the UI. The Int fields are string resource ids.
     */
    sealed class Event {

        data class ManageSocialAccountFailure(val messageId: Int, val titleId: Int) : Event()

        data object OnProfileChangesSuccess : Event()

        /**
         * A null titleId means the event carries no title resource.
         */
        data class ShowUpdateProfileError(val messageId: Int, val titleId: Int?) :
            Event()

        data object NavigateBackToAccountScreen : Event()

        data class LaunchReconnectSocialAccount(val authorizationUrl: String) : Event()

        data object DisconnectAccountSuccess : Event()

        data class DisconnectAccountFailure(
            val messageId: Int,
            val titleId: Int? = null
        ) : Event()
    }

    /**
     * networkUserId and networkType choose which account refreshProfiles loads, and
     * preSelectProfiles is consumed once by manageSocialAccounts. The selection and error maps are
     * keyed by network profile id. Error values are string resource ids.
     */
    data class State(
        val isBusy: Boolean = false,
        val networkUserId: String,
        val networkType: SocialNetwork? = null,
        val preSelectProfiles: Boolean,
        val listInstagramProfilesForFBAccount: Boolean = false,
        val managingAccount: ManagedSocialAccount? = null,
        val managingNetworkProfiles: List<SocialNetworkProfile> = emptyList(),
        val managingProfiles: List<ManagedSocialProfile> = emptyList(),
        val managingChangedProfiles: List<ManagedSocialProfile> = emptyList(),
        val managingSelectedProfiles: Map<String, Boolean> = emptyMap(),
        val managingUpdateProfilesError: Map<String, Int> = emptyMap(),
        val reconnectingAccount: Boolean = false
    ) {
        /**
         * Stays UNKNOWN until an account is loaded, and also when the loaded account has no
         * network.
         */
        val resolveNetworkType: SocialNetwork
            get() = this.managingAccount?.socialNetwork ?: SocialNetwork.UNKNOWN
    }

    companion object
}
