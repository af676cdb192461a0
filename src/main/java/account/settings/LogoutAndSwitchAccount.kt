package account.settings

import app.session.SessionHolder
import app.util2.AppLog
import com.melvevex.appconnect.Account
import account.settings.SocialSettingsViewModel.UiEvent

/**
 * Operation for removing accounts and then switching accounts or logging out.
 *
 * First removes every account in [accounts]. Then handles two mutually exclusive paths:
 * - **Switch or add**: `account != null` — tracks based on [isAdded] and sends
 *   [SocialSettingsViewModel.UiEvent.SwitchAccount] if the account differs from the current account,
 *   or if [isAdded] is true (new accounts always trigger a switch). If [account] equals the
 *   current account and not added, no event is sent.
 * - **Full logout**: `account == null` — logs out the entire app and sends
 *   [SocialSettingsViewModel.UiEvent.RestartApp].
 *
 * Account removal errors are logged but do not prevent the switch or logout from proceeding.
 */
internal class LogoutAndSwitchAccount(
    private val account: Account?,
    private val isAdded: Boolean,
    private val accounts: List<Account>,
    private val viewModel: SocialSettingsViewModel,
) {
    suspend operator fun invoke() {
        // Remove accounts if needed
        if (accounts.isNotEmpty()) {
            // Tracked once per call, whatever the number of accounts or how many removals fail.
            viewModel.analytics.trackEvent("E:Account Deleted")

            // Each removal is independent; a failure is logged and the loop goes on to the next
            // account.
            accounts.forEach { acc ->
                viewModel.accountSettingsUseCases.removeAccount.callSuspend(acc)
                    .onFailure { error ->
                        // Log error but continue with the switch/logout
                        AppLog.logErrorWithException(error, "Failed to remove account")
                    }
            }
        }

        // Switch to different account
        account?.let {
            // Same account and not newly added: return before analytics, session refresh or any
            // event, though the removals above have already run.
            if (!isAdded && it == viewModel.currentState.lastAccount) {
                return
            }

            if (isAdded) {
                viewModel.analytics.trackEvent("E:Account Added")
            }
            else {
                viewModel.analytics.trackEvent("U:Switch Account Tapped")
            }

            // The session refresh runs before the SwitchAccount event is sent.
            SessionHolder.instance().refresh()

            viewModel.sendEvent(UiEvent.SwitchAccount(it))
        } ?: run {
            // Logout completely (no account specified)
            SessionHolder.instance().refresh()

            // A logout failure is only logged; RestartApp is still sent.
            viewModel.accountSettingsUseCases.logout.callSuspend()
                .onFailure { error ->
                    AppLog.logErrorWithException(error, "Failed to logout")
                }

            viewModel.sendEvent(UiEvent.RestartApp)
        }
    }
}
