/*
 * Drives the account settings screen. Each public on… handler launches a coroutine on the injected
 * dispatcher, changes one immutable State through setState(currentState.copy(...)), and emits
 * one-off UiEvents through sendEvent. A full load runs in a fixed order: last account, user info,
 * roles (only when socialEnabled), plan details, then connected social accounts, with isBusy
 * raised for the whole sequence. Connecting a network takes two steps: connectSocialAccount
 * records connectingSocialNetwork and emits an authorization URL, and handleConnectResult later
 * reads that field to label analytics and pick error text. It then reloads the accounts to find
 * the one just added.
 */
package account.settings

import analytics.CompositeAnalytics
import androidx.lifecycle.viewModelScope
import app.features.SocialConnectFeature
import app.account.AccountStatus
import app.account.Level
import app.account.PlanInfo
import app.account.PlanTier
import app.account2.AccountSettingsUseCases
import app.drasarel.DrasaRelService
import app.drasarel.NewPlansFlag
import app.drasarel.PushPreferencesFlag
import app.identity.LegalLink
import app.identity.UserProfile
import app.media.SocialAuthContract
import mvi.MviViewModel
import app.provider.Preference
import app.social.isInstagramVariant
import app.social.ui.connectNetworkKey
import app.social3.SocialProfileUseCases
import app.util2.AppLog
import com.melvevex.account.BasicUserInfo
import com.melvevex.appconnect.Account
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import social2.isActive

/**
 * ViewModel for the account settings screen.
 *
 * Handles social account management, plan details, feature guard flags,
 * and account settings loading.
 */
class SocialSettingsViewModel(
    internal val analytics: CompositeAnalytics,
    private val drasaRel: DrasaRelService,
    private val basicUserInfoPref: Preference<BasicUserInfo?>,
    internal val accountSettingsUseCases: AccountSettingsUseCases,
    private val socialProfileUseCases: SocialProfileUseCases,
    initialState: State = State(),
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MviViewModel<SocialSettingsViewModel.State>(MutableStateFlow(initialState)) {

    // One-off events consumed by the UI layer
    sealed class UiEvent {
        /**
         * titleId defaults to null; the load and plan failures send only a message, while the
         * connect and network failures also pass a title.
         */
        data class ShowError(val messageId: Int, val titleId: Int? = null) : UiEvent()
        data object NavigateBack : UiEvent()
        data object OpenProfile : UiEvent()
        data object OpenChooseAccount : UiEvent()
        data object OpenPrivacySettings : UiEvent()
        data object OpenSourceLicenses : UiEvent()
        data object OpenNotificationPreferences : UiEvent()
        data object ShowSocialSettings : UiEvent()
        data class OpenPlansAndFeaturesSheet(val selectSegment: PlansAndFeaturesSegment) : UiEvent()
        data object RestartApp : UiEvent()
        data class LaunchConnectSocialAccount(val authorizationUrl: String) : UiEvent()
        /**
         * Emitted only after a successful connect, when a reload turns up a networkUserId that was
         * not there before; preSelectProfiles is then always true.
         */
        data class ShowManageAccountScreen(
            val networkUserId: String,
            val networkType: SocialNetwork,
            val preSelectProfiles: Boolean
        ) : UiEvent()
        data class SwitchAccount(val newAccount: Account) : UiEvent()
        data class OpenWebUrl(val url: String) : UiEvent()
    }

    /**
     * Every change goes through copy, so fields a call does not name keep their values. A null
     * knownSocialNetworkStatus or userInfo means not yet loaded, and onAccountScreenShown uses
     * that to decide whether to load.
     */
    data class State(
        val isBusy: Boolean = false,
        val userInfo: UserProfile? = null,
        val lastAccount: Account? = null,
        val knownSocialNetworkStatus: Map<SocialNetwork, SocialConnectionStatus>? = null,
        val allManagedSocialAccounts: List<ManagedSocialAccount> = emptyList(),
        val connectingSocialNetwork: SocialNetwork? = null,
        val planDetails: PlanInfo? = null,
        val userRoles: List<Level>? = null
    ) {
        /**
         * Resolves to a resource id, a plural or a string, or to null when there is no plan, the
         * type cannot be resolved, or the status has no label. Example: a Trial with 3 days left
         * gives the plural your_trial_ends_in_days, and a Trial at 0 days gives
         * your_trial_has_ended.
         */
        val planStatusLabel: Int?
            get() = planDetails?.let { info ->
                val planType = info.resolvePlanType() ?: return@let null
                val daysRemaining = info.getDaysUntilTrialEnd()
                when (planType) {
                    is AccountStatus.Trial -> {
                        // Zero or negative days count as ended, even though the resolved status is
                        // still Trial.
                        if (daysRemaining > 0) R.plurals.your_trial_ends_in_days
                        else R.string.your_trial_has_ended
                    }
                    AccountStatus.TrialEnded -> R.string.your_trial_has_ended
                    AccountStatus.Cancelled -> R.string.plan_cancelled
                    // An Open plan needs both a currentPlanType and a tier that PlanTier
                    // recognises; if either is missing the label is null rather than a fallback.
                    AccountStatus.Open -> {
                        val planTier = PlanTier.fromDescription(info.currentPlanType ?: return@let null)
                            ?: return@let null
                        planTier.getPlanTypeLabel()
                    }
                    else -> null
                }
            }

        /**
         * Non-zero only while isPlanActive, meaning Trial or TrialEnded. For Open or Cancelled it
         * is 0 whatever getDaysUntilTrialEnd returns, and a null planDetails also gives 0.
         */
        val trialDaysRemaining: Int
            get() = if (isPlanActive) planDetails?.getDaysUntilTrialEnd() ?: 0 else 0
        val userInfoName: String
            get() = userInfo?.email ?: ""
        /**
         * A TrialEnded status fails the cast and gives false, as does a Trial with no days left.
         */
        val isTrialInProgress: Boolean
            get() = (planDetails?.resolvePlanType() as? AccountStatus.Trial)?.let { trialDaysRemaining > 0 } == true
        /**
         * True for Trial and TrialEnded only; Open, Cancelled and any other status give false.
         */
        val isPlanActive: Boolean
            get() = planDetails?.resolvePlanType()?.let { accountStatus ->
                accountStatus is AccountStatus.Trial || accountStatus is AccountStatus.TrialEnded
            } ?: false
        /**
         * False while roles are null, which stays the case when socialEnabled is off because roles
         * are then never loaded.
         */
        val hasOwnerRole: Boolean
            get() = userRoles?.contains(Level.LevelOne) ?: false
    }

    /**
     * Per-network counts built in loadConnectedAccounts; successCount plus errorCount equals the
     * number of accounts grouped under that network.
     */
    data class SocialConnectionStatus(
        val network: SocialNetwork,
        val successCount: Int,
        val errorCount: Int
    ) {
        /**
         * Any network other than the three listed falls back to the generic post icon.
         */
        val iconRes: Int
            get() = when (network) {
                SocialNetwork.FACEBOOK -> R.drawable.facebook_logo
                SocialNetwork.INSTAGRAM -> R.drawable.instagram_logo
                SocialNetwork.LINKEDIN -> R.drawable.linkedin_logo
                else -> R.drawable.ic_social_post
            }

        /**
         * Any network other than the three listed falls back to the other-networks label.
         */
        val labelRes: Int
            get() = when (network) {
                SocialNetwork.FACEBOOK -> R.string.facebook
                SocialNetwork.INSTAGRAM -> R.string.instagram
                SocialNetwork.LINKEDIN -> R.string.linkedin
                else -> R.string.other_networks
            }
    }

    /** Queues a one-off [UiEvent] for the screen (the settings helpers send theirs through here too). */
    internal fun sendEvent(event: UiEvent) = sendEffect(event)

    companion object {
        // This list filters which grouped networks get a status and which taps in
        // connectSocialAccount go ahead. Instagram variants still count, because they are folded
        // into INSTAGRAM before the lookup.
        val supportedNetworks = listOf(SocialNetwork.FACEBOOK, SocialNetwork.INSTAGRAM, SocialNetwork.LINKEDIN)
    }

    /**
     * Computed once on first access from displayVersion, and never refreshed. It becomes an empty
     * string when the provider fails or supplies no version.
     */
    val userName by lazy { accountSettingsUseCases.getAppVersionInfo.provide().getOrNull()?.displayVersion ?: "" }

    /**
     * Joins whichever of first and last name are present and trims the result. Example: "Ana" with
     * no last name gives "Ana". Both names missing, or no stored info, gives null, because the
     * empty join turns into null.
     */
    val userDisplayName: String?
        get() = basicUserInfoPref.get()?.let { userInfo ->
            listOfNotNull(userInfo.firstName, userInfo.lastName).joinToString(" ").trim().ifEmpty { null }
        }

    /**
     * Read once on first access with a default of false, so later changes to the flag are not
     * seen. It gates loading roles and opening the plans sheet.
     */
    val socialEnabled by lazy {
        drasaRel.isFeatureAllowed(NewPlansFlag, false)
    }

    /**
     * Read once on first access with a default of false; later changes to the flag are not seen.
     */
    val plansEnabled by lazy {
        drasaRel.isFeatureAllowed(PushPreferencesFlag, false)
    }

    /**
     * Clears user info, network statuses, accounts and plan before loading, so a refresh does not
     * show stale data. lastAccount, userRoles and connectingSocialNetwork are kept. The refresh
     * argument goes on to loadConnectedAccounts as showProgress.
     */
    private suspend fun loadAccountSettings(refresh: Boolean) {
        withContext(coroutineDispatcher) {
            setState(currentState.copy(
                isBusy = true,
                userInfo = null,
                knownSocialNetworkStatus = null,
                allManagedSocialAccounts = emptyList(),
                planDetails = null
            ))
            // Failures returned as Result are handled inline and let loading continue. Only thrown
            // exceptions reach the catch, and they skip every later step. The finally block clears
            // isBusy in both cases.
            try {
                // Try to load last account info (may be null, which is ok)
                val result = accountSettingsUseCases.getLastAccountInfo.callSuspend()
                // A null result leaves the previous lastAccount in place.
                result?.let { userAccount ->
                    setState(currentState.copy(lastAccount = userAccount))
                }

                val userInfo = accountSettingsUseCases.getUserInfo.callSuspend()
                userInfo.onSuccess {
                    setState(currentState.copy(userInfo = it))
                }

                // A user info failure shows a generic error, but roles, plan and accounts still
                // load.
                userInfo.onFailure {
                    AppLog.error("Failed to load user info", it)
                    sendEvent(UiEvent.ShowError(R.string.error_generic))
                }

                // When the flag is off, userRoles keeps whatever value it already had.
                if (socialEnabled) {
                    loadUserRoles()
                }

                // Load plan details
                loadPlanDetails()

                // Load social accounts
                reloadAccountSettings(refresh)

            } catch (ex: Exception) {
                AppLog.logErrorWithException(ex, "Failed to load account settings.")
                // Unlike the per-step failures, this error carries a title as well as the
                // connection message.
                sendEvent(UiEvent.ShowError(messageId = R.string.check_internet_error_message, R.string.error_generic))
            } finally {
                setState(currentState.copy(isBusy = false))
            }
        }
    }

    /**
     * On failure planDetails stays null, since the full load cleared it first, so planStatusLabel
     * and the trial flags fall back to null, 0 or false.
     */
    private suspend fun loadPlanDetails() {
        withContext(coroutineDispatcher) {
            val result = accountSettingsUseCases.getPlanDetails.callSuspend()
            result.onSuccess { plan ->
                setState(currentState.copy(planDetails = plan))
            }
            result.onFailure { ex ->
                AppLog.error("Failed to load plan details", ex)
                sendEvent(UiEvent.ShowError(R.string.error_generic))
            }
        }
    }

    /**
     * handleConnectResult calls this with true after a successful connect, so the accounts reload
     * with progress shown.
     */
    private suspend fun reloadAccountSettings(refresh: Boolean) {
        withContext(coroutineDispatcher) {
            loadConnectedAccounts(refresh)
        }
    }

    /**
     * On failure the previous userRoles are kept.
     */
    private suspend fun loadUserRoles() {
        withContext(coroutineDispatcher) {
            val result = accountSettingsUseCases.getUserRoles.callSuspend()
            result.onSuccess { listLevels ->
                setState(currentState.copy(userRoles = listLevels))
            }
            result.onFailure {
                AppLog.logErrorWithException(it, "Failed to load user role")
                sendEvent(UiEvent.ShowError(R.string.error_generic))
            }
        }
    }

    /**
     * Handles the result of connecting a social account.
     */
    fun handleConnectResult(result: SocialAuthContract.Result) = viewModelScope.launch(coroutineDispatcher) {
        // connectingSocialNetwork is set by connectSocialAccount; with no connect in flight the
        // platform is reported as an empty string.
        val networkName = currentState.connectingSocialNetwork?.analyticalName ?: ""
        when {
            // Cancellation is checked before success, so a cancelled result is reported as a
            // cancel and shows no error.
            result.userCanceled -> {
                analytics.setUserProperties(
                    eventName = "U:Connect Account Failure",
                    properties = mapOf(
                        "platform" to networkName,
                        "reconnect" to false,
                        "reason" to "user canceled"
                    )
                )
                setState(currentState.copy(isBusy = false, connectingSocialNetwork = null))
            }
            !result.success -> {
                analytics.setUserProperties(
                    eventName = "U:Connect Account Failure",
                    properties = mapOf(
                        "legacyUI" to false,
                        "platform" to networkName,
                        "reconnect" to false,
                        "reason" to ("Unknown error")
                    )
                )

                // The native Instagram variant shares the Instagram message; any other network
                // gets the generic connect message.
                val message = when (currentState.connectingSocialNetwork) {
                    SocialNetwork.FACEBOOK -> R.string.facebook_connect_account_error_message
                    SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> R.string.instagram_connect_account_error_message
                    SocialNetwork.LINKEDIN -> R.string.linkedin_connect_account_error_message
                    else -> R.string.connect_account_error_message
                }
                sendEvent(UiEvent.ShowError(message, R.string.connect_account_error_title))
                setState(currentState.copy(isBusy = false, connectingSocialNetwork = null))
            }
            else -> {
                analytics.setUserProperties(
                    eventName = "U:Connect Account Success",
                    properties = mapOf(
                        "legacyUI" to false,
                        "platform" to networkName,
                        "reconnect" to false
                    )
                )
                try {
                    // The ids are captured before the reload so the new list can be compared
                    // against them. Example: before [a, b] and after [a, b, c], c is found. If the
                    // reload fails, the list is emptied, nothing is found and no event is sent.
                    setState(currentState.copy(isBusy = true))
                    val networkUserIds = currentState.allManagedSocialAccounts.map { it.networkUserId }
                    reloadAccountSettings(true)

                    // Find the newly added account to open manage account screen
                    val newlyAdded = currentState.allManagedSocialAccounts.firstOrNull {
                        !networkUserIds.contains(it.networkUserId)
                    }
                    val networkUserId = newlyAdded?.networkUserId

                    // Reconnecting an account that was already present adds no new id, so no
                    // manage screen is opened.
                    if (networkUserId != null) {
                        sendEvent(
                            UiEvent.ShowManageAccountScreen(
                                networkUserId = networkUserId,
                                networkType = newlyAdded?.socialNetwork ?: SocialNetwork.UNKNOWN,
                                preSelectProfiles = true
                            )
                        )
                    }
                } catch (ex: Exception) {
                    AppLog.logErrorWithException(ex, "Failed to load social accounts")
                    sendEvent(UiEvent.ShowError(R.string.check_internet_error_message, R.string.load_accounts_error_title))
                } finally {
                    setState(currentState.copy(isBusy = false))
                }
                // connectingSocialNetwork is cleared only here, after the reload, so the lookups
                // above can still see it.
                setState(currentState.copy(isBusy = false, connectingSocialNetwork = null))
            }
        }
    }

    /**
     * The screen is tracked on every show, but a load happens only when user info or the statuses
     * are missing. A failed accounts load leaves an empty map rather than null, so it does not by
     * itself trigger a reload.
     */
    fun onAccountScreenShown() = viewModelScope.launch(coroutineDispatcher) {
        analytics.trackScreen2("S:Account")
        if (currentState.userInfo == null || currentState.knownSocialNetworkStatus == null) {
            loadAccountSettings(refresh = false)
        }
    }

    fun onNavigateBack() = viewModelScope.launch(coroutineDispatcher) {
        sendEvent(UiEvent.NavigateBack)
    }

    fun onNotificationPreferencesClick() = viewModelScope.launch(coroutineDispatcher) {
        sendEvent(UiEvent.OpenNotificationPreferences)
    }

    /**
     * When socialEnabled is off, the tap does nothing.
     */
    fun onPlansAndFeaturesClick(selectSegment: PlansAndFeaturesSegment = PlansAndFeaturesSegment.App) =
        viewModelScope.launch(coroutineDispatcher) {
            if (socialEnabled) {
                sendEvent(UiEvent.OpenPlansAndFeaturesSheet(selectSegment))
            }
        }

    fun onPrivacySettingsClick(privacySettingsType: LegalLink) = viewModelScope.launch(coroutineDispatcher) {
        handleDataPrivacyAction(privacySettingsType)
    }

    fun onProfileClick() = viewModelScope.launch(coroutineDispatcher) {
        analytics.trackEvent("U:Profile Tapped")
        sendEvent(UiEvent.OpenProfile)
    }

    /**
     * Passing true shows progress while the connected accounts reload.
     */
    fun onRefreshAccountSettings() = viewModelScope.launch(coroutineDispatcher) {
        loadAccountSettings(true)
    }

    /**
     * isChecked true starts a connect; false opens the social settings instead (see
     * connectSocialAccount).
     */
    fun onSocialNetworkToggle(network: SocialNetwork, isChecked: Boolean) =
        viewModelScope.launch(coroutineDispatcher) {
            connectSocialAccount(network, isChecked)
        }

    fun onAccountTapped() = viewModelScope.launch(coroutineDispatcher) {
        analytics.trackEvent("U:Account Tapped")
        sendEvent(UiEvent.OpenChooseAccount)
    }

    fun onAccountRemoved(
        account: Account?,
        switchAccount: Boolean,
        removedAccounts: List<Account>
    ) = viewModelScope.launch(coroutineDispatcher) {
        // Builds a new helper from the arguments and this ViewModel, then invokes it right away;
        // it reaches the screen through sendEvent.
        LogoutAndSwitchAccount(account, switchAccount, removedAccounts, this@SocialSettingsViewModel)()
    }

    fun onSocialSettingsToggled(enabled: Boolean) = viewModelScope.launch(coroutineDispatcher) {
        // A fresh helper is built and invoked on each toggle.
        TranscendFailureHandler(enabled, this@SocialSettingsViewModel)()
    }

    /**
     * The result is cast to a list Result. A value of any other type throws ClassCastException,
     * which the callers' catch blocks turn into an error event. Accounts are then grouped by
     * network.
     */
    private suspend fun loadConnectedAccounts(showProgress: Boolean = false) {
        @Suppress("UNCHECKED_CAST")
        (socialProfileUseCases.getConnectedSocialAccounts.setVisibility(showProgress) as Result<List<ManagedSocialAccount>>)
            .onSuccess { accounts ->
                val groupedAccounts = accounts.groupBy { account ->
                    // Instagram variants are grouped under Instagram
                    if (isInstagramVariant(account.socialNetwork)) SocialNetwork.INSTAGRAM else account.socialNetwork
                }
                // Grouped networks outside supportedNetworks get no status, but their accounts
                // still stay in allManagedSocialAccounts.
                val networkStatuses = ArrayList<SocialConnectionStatus>()
                groupedAccounts.forEach { (network, networkAccounts) ->
                    SocialSettingsViewModel.supportedNetworks.find { it == network }?.let { knownNetwork ->
                        // isActive() is true for an account that needs reconnecting: 3 accounts with 1 such
                        // give connectedCount 2 and errorCount 1.
                        val connectedCount = networkAccounts.count { !it.isActive() }
                        val connectionIssueCount = networkAccounts.size - connectedCount
                        networkStatuses += SocialConnectionStatus(
                            network = knownNetwork,
                            errorCount = connectionIssueCount,
                            successCount = connectedCount,
                        )
                    }
                }
                // groupBy keys are unique, so each network maps to exactly one status.
                val knownAccountsMap = networkStatuses.associateBy(SocialConnectionStatus::network)
                setState(
                    currentState.copy(
                        knownSocialNetworkStatus = knownAccountsMap,
                        allManagedSocialAccounts = accounts,
                    )
                )
            }
            .onFailure { throwable ->
                AppLog.error("Failed to load connected social accounts", throwable)
                // Failure stores an empty map rather than null, so the screen treats the networks
                // as loaded with nothing connected.
                setState(
                    currentState.copy(
                        knownSocialNetworkStatus = emptyMap(),
                        allManagedSocialAccounts = emptyList(),
                    )
                )
            }
    }

    /**
     * Privacy and open-source licenses open in-app screens. The other three open external URLs,
     * and only two of those are tracked in analytics first.
     */
    private suspend fun handleDataPrivacyAction(action: LegalLink) {
        when (action) {
            LegalLink.Privacy -> {
                sendEvent(UiEvent.OpenPrivacySettings)
            }
            LegalLink.OpenSourceLicenses -> sendEvent(UiEvent.OpenSourceLicenses)
            LegalLink.DoNotSellPersonalInformation -> {
                analytics.trackEvent("U:Do Not Sell My Info Tapped")
                openExternalUrl(action)
            }
            LegalLink.PrivacyNotice -> {
                analytics.trackEvent("U:Privacy Notice Tapped")
                openExternalUrl(action)
            }
            LegalLink.TermsOfService -> openExternalUrl(action)
        }
    }

    /**
     * When no URL resolves for the link, the method returns without sending any event.
     */
    private suspend fun openExternalUrl(action: LegalLink) {
        val url =
            accountSettingsUseCases.getPrivacyExternalUrl.resolveName(action) ?: return
        AppLog.error("Launching external URL for $action")
        sendEvent(UiEvent.OpenWebUrl(url))
    }

    /**
     * Analytics are sent before the supported-network check, so taps on unsupported networks are
     * tracked too. account_status is "connect" when connecting. Otherwise it is "error" if the
     * network's errorCount is above 0, else "manage". Example: a disconnect tap on a network with
     * errorCount 1 reports "error".
     */
    private suspend fun connectSocialAccount(
        network: SocialNetwork,
        isConnect: Boolean,
    ) {
        val isNetworkKnown = SocialSettingsViewModel.supportedNetworks.contains(network)
        val platformAnalyticsName = network.analyticalName
        val accountStatusAnalytics = if (isConnect) {
            "connect"
        } else {
            val status = currentState.knownSocialNetworkStatus?.get(network)
            if ((status?.errorCount ?: 0) > 0) "error" else "manage"
        }
        analytics.trackEventWithProperties(
            "U:Social Accounts Tapped",
            mapOf(
                "platform" to platformAnalyticsName,
                "account_status" to accountStatusAnalytics,
            )
        )
        if (!isNetworkKnown) {
            AppLog.warn("Tapped on unknown social network: $network")
            return
        }
        // Any tap that is not a connect, including one on a network with errors, just opens the
        // social settings.
        if (!isConnect) {
            sendEvent(UiEvent.ShowSocialSettings)
            return
        }
        try {
            // connectingSocialNetwork stays set after the finally block, which resets only isBusy,
            // so handleConnectResult can read it later.
            setState(currentState.copy(isBusy = true, connectingSocialNetwork = network))
            // The standalone-Instagram flag is read on every call rather than cached. A non-String
            // result fails the cast and lands in the catch below.
            @Suppress("UNCHECKED_CAST")
            (socialProfileUseCases.getConnectSocialAccountAuthorizationUrl.count(
                connectNetworkKey(
                    network = network,
                    instagramStandalone = drasaRel.isFeatureAllowed(
                        SocialConnectFeature,
                        false
                    )
                )
            ) as Result<String>).onSuccess { url ->
                sendEvent(
                    UiEvent.LaunchConnectSocialAccount(
                        authorizationUrl = url,
                    )
                )
            }.onFailure { throwable ->
                AppLog.error("Failed to get authorization URL for $network", throwable)
                // A failed Result shows the connect message, while a thrown exception below shows
                // the connection message; both use the connect title.
                sendEvent(
                    UiEvent.ShowError(
                        messageId = R.string.connect_account_error_message,
                        titleId = R.string.connect_account_error_title,
                    )
                )
            }
        } catch (exception: Exception) {
            AppLog.logErrorWithException(exception, "Failed to start social account connection for: $network")
            sendEvent(
                UiEvent.ShowError(
                    messageId = R.string.check_internet_error_message,
                    titleId = R.string.connect_account_error_title,
                )
            )
        } finally {
            setState(currentState.copy(isBusy = false))
        }
    }
}
