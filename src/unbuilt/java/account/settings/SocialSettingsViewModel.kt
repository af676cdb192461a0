package account.settings

import app.access.ResolvedSettingRule
import app.identity.LegalLink
import app.social.isInstagramVariant
import app.social.ui.getNetworkDisplayName
import app.util2.AppLog
import com.melvevex.toolkit.R
import com.melvevex.toolkit.model.SocialNetwork
import social2.isActive

private suspend fun SocialSettingsViewModel.loadConnectedAccounts(showProgress: Boolean = false) {
    socialProfileUseCases.connectedAccountsUseCase().execute(showProgress)
        .onSuccess { accounts ->
            val groupedAccounts = accounts.groupBy { account ->
                // Instagram variants are grouped under Instagram
                if (isInstagramVariant(account.socialNetwork)) SocialNetwork.INSTAGRAM else account.socialNetwork
            }
            val networkStatuses = ArrayList<SocialConnectionStatus>()
            // Networks outside supportedNetworks get no status entry, but their accounts stay in
            // allManagedSocialAccounts.
            groupedAccounts.forEach { (network, networkAccounts) ->
                SocialSettingsViewModel.supportedNetworks.find { it == network }?.let { knownNetwork ->
                    val connectedCount = networkAccounts.count { it.isActive }
                    // Inactive accounts count as connection issues: 3 accounts with 2 active give
                    // connectedCount 2 and errorCount 1.
                    val connectionIssueCount = networkAccounts.size - connectedCount
                    networkStatuses += SocialConnectionStatus(
                        network = knownNetwork,
                        errorCount = connectionIssueCount,
                        connectedCount = connectedCount,
                    )
                }
            }
            val knownAccountsMap = networkStatuses.associateBy(SocialConnectionStatus::network)
            updateState {
                copy(
                    knownSocialNetworkStatus = knownAccountsMap,
                    allManagedSocialAccounts = accounts,
                )
            }
        }
        .onFailure { throwable ->
            AppLog.error("Failed to load connected social accounts", throwable)
            // Failure clears both fields, so earlier results are not kept.
            updateState {
                copy(
                    knownSocialNetworkStatus = emptyMap(),
                    allManagedSocialAccounts = emptyList(),
                )
            }
        }
}

private suspend fun SocialSettingsViewModel.handleDataPrivacyAction(action: LegalLink) {
    when (action) {
        LegalLink.Privacy2 -> {
            sendEvent(UiEvent.OpenPrivacySettings)
        }
        LegalLink.OpenSourceLicenses -> sendEvent(UiEvent.OpenSourceLicenses)
        LegalLink.DoNotSellPersonalInformation -> {
            // Only this link and the privacy notice are tracked before opening.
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

private suspend fun SocialSettingsViewModel.openExternalUrl(action: LegalLink) {
    val url =
        accountSettingsUseCases.legalUrlResolverUseCase().execute(action) ?: return
    AppLog.error("Launching external URL for $action")
    sendEvent(UiEvent.OpenWebUrl(url))
}

private suspend fun SocialSettingsViewModel.connectSocialAccount(
    network: SocialNetwork,
    isConnect: Boolean,
) {
    val isNetworkKnown = SocialSettingsViewModel.supportedNetworks.contains(network)
    val platformAnalyticsName = network.analyticalName
    val accountStatusAnalytics = if (isConnect) {
        "connect"
    } else {
        // A network with no status entry, or zero errors, is reported as "manage".
        val status = state.knownSocialNetworkStatus?.get(network)
        if ((status?.errorCount ?: 0) > 0) "error" else "manage"
    }
    // Tracking runs before the known-network check, so taps on unsupported networks are still
    // recorded.
    analytics.track(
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
    // Managing an existing connection only opens social settings and never requests an
    // authorization URL.
    if (!isConnect) {
        sendEvent(UiEvent.ShowSocialSettings)
        return
    }
    try {
        updateState { copy(isBusy = true) }
        val useCase = socialProfileUseCases.connectAccountUseCase()
        useCase.getAuthorizationUrl(
            getNetworkDisplayName(
                network = network,
                isFacebookSplitEnabled = drasaRel.isEnabled(
                    ResolvedSettingRule,
                    false
                )
            )
        ).onSuccess { url ->
            sendEvent(
                UiEvent.LaunchConnectSocialAccount(
                    url = url,
                )
            )
        }.onFailure { throwable ->
            AppLog.error("Failed to get authorization URL for $network", throwable)
            sendEvent(
                UiEvent.ShowError(
                    message = R.string.connect_account_error_message,
                    title = R.string.connect_account_error_title,
                )
            )
        }
    } catch (exception: Exception) {
        // A thrown exception shows the internet-check message, while a failed result shows the
        // connect error message.
        AppLog.exception(exception, "Failed to start social account connection for: $network")
        sendEvent(
            UiEvent.ShowError(
                message = R.string.check_internet_error_message,
                title = R.string.connect_account_error_title,
            )
        )
    } finally {
        // Runs after a successful result, a failed result and a thrown exception, so isBusy is
        // always cleared.
        updateState { copy(isBusy = false) }
    }
}
