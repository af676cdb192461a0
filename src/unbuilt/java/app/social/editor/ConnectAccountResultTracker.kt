package app.social.editor

import app.media.SocialAuthContract.SocialAuthResult
import com.melvevex.toolkit.model.SocialNetwork
import app.social.ui.Strings

internal class ConnectAccountResultTracker(
    private val result: SocialAuthResult,
    private val viewModel: SocialPostViewModel,
    private val isRestoring: Boolean,
) {
    suspend operator fun invoke() {
        // Cancel is checked before success, so a canceled result is never reported as a success.
        when {
            result.isUserCanceled() -> {
                viewModel.analytics.track(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to viewModel.state().selectedNetwork.analyticalName,
                        "reconnect" to (viewModel.state().selectedAccount != null),
                        "reason" to "user canceled",
                    ),
                )
            }
            result.isSuccess() -> {
                viewModel.analytics.track(
                    "U:Connect Account Success",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to viewModel.state().selectedNetwork.analyticalName,
                        "reconnect" to (viewModel.state().selectedAccount != null),
                    ),
                )
                // Snapshot the IDs before the refresh so a newly connected account can be spotted
                // afterwards.
                val networkUserIds = viewModel.state().accounts.map { it.networkUserId }
                viewModel.refreshAccounts(true)
                // Look the selection up again in the refreshed list by networkUserId; this is null
                // when nothing was selected or the account is gone.
                val primaryAccount = viewModel.state().selectedAccount?.let { selected ->
                    viewModel.state().accounts.find { it.networkUserId == selected.networkUserId }
                }
                // Prefer an account that was not present before the refresh, else the reconnected one.
                val targetAccount =
                    viewModel.state().accounts.firstOrNull { it.networkUserId !in networkUserIds } ?: primaryAccount
                if (targetAccount != null) {
                    val networkUserId = targetAccount.networkUserId
                    // No message is sent while restoring or without a networkUserId; a null
                    // network is sent as UNKNOWN.
                    if (networkUserId != null && !isRestoring) {
                        viewModel.sendMessage(
                            SocialPostViewModel.MessageKey.ConnectedAccount(
                                networkUserId,
                                targetAccount.socialNetwork ?: SocialNetwork.UNKNOWN,
                                true,
                            ),
                        )
                    }
                }
            }
            else -> {
                viewModel.analytics.track(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to viewModel.state().selectedNetwork.analyticalName,
                        "reconnect" to (viewModel.state().selectedAccount != null),
                        "reason" to "Unknown error",
                    ),
                )
                val selectedNetwork = viewModel.state().selectedNetwork
                // Both Instagram variants share one message, and unlisted networks get the generic
                // error.
                val messageRes = when (selectedNetwork) {
                    SocialNetwork.FACEBOOK -> Strings.facebookConnectError
                    SocialNetwork.INSTAGRAM,
                    SocialNetwork.INSTAGRAM_NATIVE -> Strings.instagramConnectError
                    SocialNetwork.LINKEDIN -> Strings.linkedInConnectError
                    else -> Strings.connectError
                }
                // Hide the picker before the failure message is shown.
                viewModel.updateState(viewModel.state().copy(showQuickAccountPickerDialog = false))
                viewModel.sendMessage(SocialPostViewModel.MessageKey.ConnectFailure(messageRes, Strings.connectErrorTitle))
            }
        }
        // This runs for every outcome, including cancel, so the picker and the pending token are
        // always cleared.
        viewModel.updateState(
            viewModel.state().copy(
                showQuickAccountPickerDialog = false,
                pendingAutoSelectPickerAccessToken = null,
            ),
        )
    }
}
