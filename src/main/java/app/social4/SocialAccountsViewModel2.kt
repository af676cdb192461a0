/*
 * Drives a screen that lists connected social accounts and their profiles, keeping all data in one
 * immutable State held by the MviViewModel base and sending one-time UI events as
 * SocialAccountEffect. Each public entry point launches a coroutine on viewModelScope. onStart
 * tracks the screen, runs any pending auto-connect and then loads accounts. Connect and reconnect
 * requests go through connectAccount, which fetches an authorization URL for the UI, and
 * onConnectResult handles the outcome by reloading and opening the manage screen for the new or
 * reconnected account. connectingSocialNetwork and reconnectingAccount are set by connectAccount
 * and read later by onConnectResult, so that order of calls matters.
 */
package app.social4

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.config.getMap
import app.drasarel.DrasaRelService
import app.features.SocialConnectFeature
import app.media.SocialAuthContract
import app.mvi.MviViewModel
import app.social.ui.R
import app.social.ui.connectNetworkKey
import app.social.ui.reconnectNetworkKey
import app.social3.SocialProfileUseCases
import app.socialscreen.SocialAccountsScreen
import app.util2.AppLog
import com.melvevex.social.managers.SocialNetworkProfile
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.social.model.ManagedSocialProfile
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import social2.isActive

/**
 * The suppression covers the casts of use-case results to Result<String> and Result<List<...>>
 * below; because generic type arguments are erased, those casts check only that the value is a
 * Result, not its element type.
 */
@Suppress("UNCHECKED_CAST")
class SocialAccountsViewModel2(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val socialProfileUseCases: SocialProfileUseCases,
    initialState: SocialAccountsViewModel2.State
) : MviViewModel<SocialAccountsViewModel2.State, SocialAccountsViewModel2.SocialAccountEffect>(
    MutableStateFlow(initialState)
) {

    companion object {}

    // One-time events for the UI
    sealed class SocialAccountEffect {
        /**
         * Sent by connectAccount only when a non-null authorization URL was obtained.
         */
        data class LaunchConnectSocialAccount(val authorizationUrl: String) : SocialAccountEffect()
        data object LaunchNetworkSelectionBottomSheet : SocialAccountEffect()
        /**
         * Both fields are string resource ids; different pairs are sent depending on where the
         * failure happened: a failed connect result, a missing URL, an exception while fetching
         * it, or a failed account load.
         */
        data class ConnectSocialAccountFailure(@StringRes val messageId: Int, @StringRes val titleId: Int) :
            SocialAccountEffect()

        /**
         * preSelectProfiles is true when sent after a successful connection and false by default
         * from showManageAccount.
         */
        data class ShowManageAccountScreen(
            val networkUserId: String,
            val networkType: SocialNetwork,
            val preSelectProfiles: Boolean
        ) : SocialAccountEffect()
    }

    /**
     * allManagedProfiles is keyed by networkUserId of each managed profile, allNetworkProfilesMap
     * by the owning account's networkUserId; profileIds is pruned at the end of every full
     * refresh.
     */
    data class State(
        val isBusy: Boolean = false,
        val refreshingProfiles: Boolean = false,
        val validate: Boolean = true,
        val socialNetwork: SocialNetwork? = null,
        val createPostFlow: Boolean = false,
        val reconnectingAccount: ManagedSocialAccount? = null,
        val connectingSocialNetwork: SocialNetwork? = null,
        val autoConnectPlatform: SocialNetwork? = null,
        val allManagedProfiles: Map<String, List<ManagedSocialProfile>> = emptyMap(),
        val allNetworkProfilesMap: Map<String, List<SocialNetworkProfile>> = emptyMap(),
        val allManagedAccounts: List<ManagedSocialAccount> = emptyList(),
        val profileIds: List<String> = emptyList()
    ) {
        fun groupAccountsByNetwork(): Map<SocialNetwork, MutableList<ManagedSocialAccount>> {
            // Accounts with a null network fall under UNKNOWN, so every account lands in exactly
            // one group; a new mutable map is built on each call.
            return this.allManagedAccounts.groupByTo(mutableMapOf()) { it.socialNetwork ?: SocialNetwork.UNKNOWN }
        }

        // Shown only while validating and no account is connected
        fun emptyState(): SocialAccountsScreen.EmptyState? {
            // Returns null whenever validate is false, even with no accounts.
            if (validate && allManagedAccounts.isEmpty()) {
                return SocialAccountsScreen.EmptyState.NoAccounts
            }
            return null
        }
    }

    fun getAccountHelpUrl(platformName: String): String {
        // Help URLs per platform are read from remote config
        val helpUrls = remoteParameters.getMap("social_account_help_urls")
        var helpUrl: String? = null
        if (helpUrls != null) {
            try {
                // getString throws when the platform key is missing, and that is caught here, so
                // an unknown platform yields an empty string rather than an error.
                helpUrl = JSONObject(helpUrls).getString(platformName)
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Failed to parse remote config")
            }
        }
        return helpUrl ?: ""
    }

    /**
     * autoConnectPlatform is cleared before connecting so a later onStart does not connect again;
     * connectAccount runs to completion (URL fetched, busy cleared) before the refresh starts,
     * since both run in sequence in this coroutine.
     */
    fun onStart(): Job = viewModelScope.launch {
        analytics.trackEventWithProperties("S:Social Accounts", mapOf("legacyUI" to false))

        val network = currentState.autoConnectPlatform
        if (network != null) {
            // Clear the auto-connect platform before connecting
            setState(currentState.copy(autoConnectPlatform = null))
            connectAccount(network)
        }
        refreshAccounts(false)
    }

    fun connectNetwork(socialNetwork: SocialNetwork): Job = viewModelScope.launch {
        connectAccount(socialNetwork)
    }

    /**
     * Only records analytics and asks the UI to open the network picker; state is not changed.
     */
    fun showNetworkSelection(): Job = viewModelScope.launch {
        analytics.setUserProperties(
            "U:Add Account",
            mapOf("legacyUI" to false, "reconnect" to false)
        )
        sendEvent(SocialAccountEffect.LaunchNetworkSelectionBottomSheet)
    }

    fun onConnectResult(result: SocialAuthContract.Result): Job = viewModelScope.launch {
        // The network stored by connectAccount; if it is null, analytics get an empty platform and
        // the failure message uses the generic name.
        val network = currentState.connectingSocialNetwork

        // userCanceled is checked first, so a canceled attempt is reported as canceled whatever
        // its success flag says.
        when {
            // User canceled
            result.userCanceled -> {
                analytics.setUserProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to (network?.analyticalName ?: ""),
                        "reconnect" to (currentState.reconnectingAccount != null),
                        "reason" to "user canceled"
                    )
                )
                setState(
                    currentState.copy(
                        isBusy = false,
                        connectingSocialNetwork = null,
                        reconnectingAccount = null
                    )
                )
            }

            // Not successful
            !result.success -> {
                analytics.setUserProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to (network?.analyticalName ?: ""),
                        "reconnect" to (currentState.reconnectingAccount != null),
                        "reason" to "Unknown error"
                    )
                )

                // INSTAGRAM and INSTAGRAM_NATIVE share one name; any other or null network gets
                // the generic string.
                val platformName = when (network) {
                    SocialNetwork.FACEBOOK -> R.string.facebook
                    SocialNetwork.INSTAGRAM -> R.string.instagram
                    SocialNetwork.INSTAGRAM_NATIVE -> R.string.instagram
                    SocialNetwork.LINKEDIN -> R.string.linkedin
                    else -> R.string.social
                }

                // isBusy is cleared before the failure event, while the connection fields are
                // cleared only after it, so they are still set when the event is sent.
                setState(currentState.copy(isBusy = false))
                sendEvent(
                    SocialAccountEffect.ConnectSocialAccountFailure(
                        platformName,
                        R.string.social_account_connect_account_unknown_error
                    )
                )
                setState(
                    currentState.copy(
                        isBusy = false,
                        connectingSocialNetwork = null,
                        reconnectingAccount = null
                    )
                )
            }

            else -> {
                // Success case
                analytics.setUserProperties(
                    "U:Connect Account Success",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to (network?.analyticalName ?: ""),
                        "reconnect" to (currentState.reconnectingAccount != null)
                    )
                )

                // Remember the known accounts to find the newly connected one after refreshing
                val previousNetworkIds = currentState.allManagedAccounts.map { it.networkUserId }
                // With reload true, a failed load returns early and keeps the old account list, so
                // the search below finds nothing new and only a reconnect match can apply.
                refreshAccounts(true)

                // Looks up the refreshed copy of the reconnected account by networkUserId; this
                // must happen before reconnectingAccount is cleared below.
                val account = currentState.reconnectingAccount?.let { reconnectingAccount ->
                    currentState.allManagedAccounts.find {
                        it.networkUserId == reconnectingAccount.networkUserId
                    }
                }
                // A newly appeared id wins over the reconnect match: previous ids [a, b] and
                // refreshed [a, b, c] give c. With nothing new and no reconnect, no screen is
                // opened.
                val newAccount = currentState.allManagedAccounts.find { acc ->
                    acc.networkUserId !in previousNetworkIds
                } ?: account

                newAccount?.let {
                    val id = it.networkUserId
                    if (id != null) {
                        sendEvent(
                            SocialAccountEffect.ShowManageAccountScreen(
                                id,
                                it.socialNetwork ?: SocialNetwork.UNKNOWN,
                                true
                            )
                        )
                    }
                }
                setState(
                    currentState.copy(
                        isBusy = false,
                        connectingSocialNetwork = null,
                        reconnectingAccount = null
                    )
                )
            }
        }
    }

    fun showManageAccount(
        socialAccount: ManagedSocialAccount,
        preSelectProfiles: Boolean = false
    ): Job = viewModelScope.launch {
        val networkUserId = socialAccount.networkUserId
        // Accounts without a networkUserId are ignored and no event is sent.
        if (networkUserId != null) {
            val networkType = socialAccount.socialNetwork ?: SocialNetwork.UNKNOWN
            sendEvent(SocialAccountEffect.ShowManageAccountScreen(networkUserId, networkType, preSelectProfiles))
        }
    }

    fun reconnectAccount(socialAccount: ManagedSocialAccount): Job = viewModelScope.launch {
        analytics.setUserProperties(
            "U:Add Account",
            mapOf(
                "legacyUI" to false,
                "platform" to (socialAccount.socialNetwork?.analyticalName ?: ""),
                "reconnect" to true
            )
        )
        // UNKNOWN is only a fallback; connectAccount still builds the key from the account's own
        // network, which here is null, so it ends up with this UNKNOWN too.
        val platform = socialAccount.socialNetwork ?: SocialNetwork.UNKNOWN
        connectAccount(platform, socialAccount)
    }

    fun refreshProfiles(): Job = viewModelScope.launch {
        refreshAccounts(true)
    }

    // Private helper functions
    private suspend fun connectAccount(
        network: SocialNetwork,
        reconnectingAccount: ManagedSocialAccount? = null
    ) {
        // These fields stay set after this method returns; only onConnectResult clears
        // connectingSocialNetwork and reconnectingAccount.
        setState(
            currentState.copy(
                isBusy = true,
                connectingSocialNetwork = network,
                reconnectingAccount = reconnectingAccount
            )
        )

        try {
            // A null reconnectingAccount means a new connection, whose key also depends on whether
            // drasaRel allows SocialConnectFeature (false as default). A failed Result becomes
            // null and takes the missing-URL branch, while a thrown exception goes to the catch.
            val authorizationUrl =
                (socialProfileUseCases.getConnectSocialAccountAuthorizationUrl.count(
                    if (reconnectingAccount == null) {
                        // New connections depend on the feature flag
                        connectNetworkKey(network, drasaRel.isFeatureAllowed(SocialConnectFeature, false))
                    } else {
                        // Preserve original network on reconnect
                        reconnectNetworkKey(reconnectingAccount.socialNetwork ?: network)
                    }
                ) as Result<String>).getOrNull()
            if (authorizationUrl != null) {
                sendEvent(SocialAccountEffect.LaunchConnectSocialAccount(authorizationUrl))
            } else {
                analytics.setUserProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to network.analyticalName,
                        "reconnect" to (reconnectingAccount != null),
                        "reason" to "failed to get authorization url"
                    )
                )
                sendEvent(
                    SocialAccountEffect.ConnectSocialAccountFailure(
                        R.string.social,
                        R.string.social_account_connect_account_offline_error
                    )
                )
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to reconnect account url")

            analytics.setUserProperties(
                "U:Connect Account Failure",
                mapOf(
                    "legacyUI" to false,
                    "platform" to network.analyticalName,
                    "reconnect" to (reconnectingAccount != null),
                    "reason" to (e.message ?: "internet error")
                )
            )

            sendEvent(
                SocialAccountEffect.ConnectSocialAccountFailure(
                    R.string.social_account_connect_account_current_status,
                    R.string.social_account_connect_account_offline_error
                )
            )
        }

        // Runs on every path, including after the catch, so busy ends once the URL step is done
        // while the connection fields stay set.
        setState(currentState.copy(isBusy = false))
    }

    private suspend fun refreshAccounts(
        reload: Boolean
    ) {
        // Both flags are cleared on every exit: the early return after a failed reload, the
        // empty-list return, and the end of the method.
        setState(currentState.copy(isBusy = true, refreshingProfiles = true))

        val accounts = try {
            // Instagram accounts are filtered out. A failed result (an ApiError is no Exception) goes
            // to the catch below.
            (socialProfileUseCases.getConnectedSocialAccounts.setVisibility(reload) as Result<List<ManagedSocialAccount>>).getOrElse { throw Exception(it) }
                .filter { it.socialNetwork != SocialNetwork.INSTAGRAM }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to load managed accounts")
            sendEvent(
                SocialAccountEffect.ConnectSocialAccountFailure(
                    R.string.social_account_connect_account_current_status,
                    R.string.retry
                )
            )
            // With reload, the previous accounts and profiles are kept as they were; without it,
            // accounts becomes null and the code below resets every list to empty.
            if (reload) {
                setState(currentState.copy(isBusy = false, refreshingProfiles = false))
                return
            }
            null
        }

        // Stored before the profile loads so the account list updates at once.
        setState(currentState.copy(allManagedAccounts = accounts ?: emptyList()))

        // Covers both a failed first load and a successful load with no accounts; both clear all
        // profile data.
        if (accounts.isNullOrEmpty()) {
            setState(
                currentState.copy(
                    isBusy = false,
                    refreshingProfiles = false,
                    allManagedProfiles = emptyMap(),
                    allNetworkProfilesMap = emptyMap(),
                    allManagedAccounts = emptyList()
                )
            )
            return
        }

        // Load profiles for each account in parallel
        val deferredLoads = accounts.mapNotNull { account ->
            val network = account.socialNetwork
            val networkUserId = account.networkUserId
            // Accounts without an id are skipped; accounts for which isActive() is true get an
            // empty profile list and no request; others with a known network get a parallel load;
            // the rest are skipped.
            when {
                networkUserId == null -> null
                account.isActive() -> {
                    setState(
                        currentState.copy(
                            allNetworkProfilesMap = currentState.allNetworkProfilesMap.toMutableMap()
                                .apply { put(networkUserId, emptyList()) }
                        )
                    )
                    null
                }
                // Started on viewModelScope rather than as a child of this coroutine, so
                // cancelling the calling job does not cancel these loads; awaitAll below still
                // waits for them.
                network != null -> viewModelScope.async {
                    loadNetworkProfiles(account, network, networkUserId, reload)
                }
                else -> null
            }
        }

        // Runs alongside the per-account loads; a failure is only logged and allManagedProfiles
        // keeps its previous value.
        val managedProfilesLoad = viewModelScope.async {
            try {
                socialProfileUseCases.getSocialProfiles.notify(null, false, reload).getOrNull()
                    ?.let { profiles ->
                        setState(currentState.copy(allManagedProfiles = profiles.groupBy { it.networkUserId }))
                    }
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Failed to load connected profiles")
            }
        }

        // Each load catches its own Exceptions, so this call returns once all of them have
        // finished.
        awaitAll(*deferredLoads.toTypedArray(), managedProfilesLoad)

        // Keep only selected profiles that are enabled and still have a loaded network profile
        val networkProfileIds = currentState.allNetworkProfilesMap.values.flatten().map { it.id }
        // Example: profileIds [p1, p2]; p1 is connected and its networkProfileId n1 was loaded, p2
        // has connected false, so the result is [p1]. A profile id not already in the list is
        // never added.
        val profileIds = currentState.allManagedProfiles.values.flatten().filter { profile ->
            currentState.profileIds.contains(profile.profileId) &&
                profile.connected == true &&
                networkProfileIds.contains(profile.networkProfileId)
        }.map { it.profileId }

        setState(currentState.copy(isBusy = false, refreshingProfiles = false, profileIds = profileIds))
    }

    /**
     * Each state update reads currentState afresh and changes only this account's key, so parallel
     * calls for different accounts each add their own entry.
     */
    private suspend fun loadNetworkProfiles(
        account: ManagedSocialAccount,
        network: SocialNetwork,
        networkUserId: String,
        reload: Boolean
    ) {
        try {
            // account.networkUserId is passed here. networkUserId is used only as the map
            // key.
            val networkProfiles = (socialProfileUseCases.getNetworkProfiles.publish(
                network,
                account.networkUserId,
                reload
            ) as Result<List<SocialNetworkProfile>>).getOrNull()

            // A failed Result leaves any existing entry, such as the list from the previous
            // refresh, in place.
            if (networkProfiles != null) {
                setState(
                    currentState.copy(
                        allNetworkProfilesMap = currentState.allNetworkProfilesMap + (networkUserId to networkProfiles)
                    )
                )
            }
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "Failed to load network profiles")
        }

        // For Facebook accounts, Instagram profiles are added to the same entry
        if (network == SocialNetwork.FACEBOOK) {
            try {
                val instagramProfiles = (socialProfileUseCases.getNetworkProfiles.publish(
                    SocialNetwork.INSTAGRAM,
                    account.networkUserId,
                    reload
                ) as Result<List<SocialNetworkProfile>>).getOrNull()

                if (instagramProfiles != null) {
                    val profilesMap = currentState.allNetworkProfilesMap.toMutableMap()
                    // Instagram profiles are appended only if the account already has an entry;
                    // when the main load stored nothing, they are dropped. Example: two Facebook
                    // profiles plus one Instagram profile give a list of three.
                    profilesMap[networkUserId]?.toMutableList()?.let { merged ->
                        merged.addAll(instagramProfiles)
                        profilesMap[networkUserId] = merged.toList()
                    }
                    setState(currentState.copy(allNetworkProfilesMap = profilesMap))
                }
            } catch (e: Exception) {
                AppLog.logErrorWithException(e, "Failed to load network profiles")
            }
        }
    }
}
