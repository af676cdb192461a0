/*
 * Handles the result of connecting a social account in the post editor by logging a success or
 * failure analytics event on the view model. On success it refreshes the managed accounts and may
 * ask the UI to open the manage-account screen for the new or reconnected account. On other
 * failures it clears the busy flag and sends an error message chosen by network. Every path then
 * clears reconnectingAccount, and state() is read again after each update so later steps see the
 * refreshed values.
 */
package app.social.editor

import app.media.SocialAuthContract
import com.melvevex.toolkit.model.SocialNetwork
import app.social.ui.ResourceIdTable as Strings

internal class ConnectAccountResultTracker(
    private val result: SocialAuthContract.Result,
    private val viewModel: SocialPostViewModel,
    private val isRestoring: Boolean,
) {
    suspend operator fun invoke() {
        // Branch order matters: userCanceled is tested first, so a result that has both
        // userCanceled and success set is logged as a cancel, and no accounts are synced.
        when {
            result.userCanceled -> {
                viewModel.analytics.trackEventWithProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to viewModel.state().network.analyticalName,
                        "reconnect" to (viewModel.state().reconnectingAccount != null),
                        "reason" to "user canceled",
                    ),
                )
            }
            result.success -> {
                viewModel.analytics.trackEventWithProperties(
                    "U:Connect Account Success",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to viewModel.state().network.analyticalName,
                        "reconnect" to (viewModel.state().reconnectingAccount != null),
                    ),
                )
                // The ids are captured before the refresh, which is the only way to tell
                // afterwards which accounts are new.
                val networkUserIds = viewModel.state().allManagedAccounts.map { it.networkUserId }
                // Later reads of state() come after this sync, so they see the refreshed account
                // list.
                viewModel.syncAccounts(true)
                // This is the refreshed copy of the account being reconnected, matched by
                // networkUserId; it is null when nothing was being reconnected or the account is
                // gone.
                val primaryAccount = viewModel.state().reconnectingAccount?.let { selected ->
                    viewModel.state().allManagedAccounts.find { it.networkUserId == selected.networkUserId }
                }
                // Prefer an account that was not present before the refresh, else the reconnected one.
                val targetAccount =
                    viewModel.state().allManagedAccounts.firstOrNull { it.networkUserId !in networkUserIds } ?: primaryAccount
                // For example, ids [a, b] before and [a, b, c] after picks c; if the ids are still
                // [a, b] while b is being reconnected, the refreshed b is picked.
                if (targetAccount != null) {
                    val networkUserId = targetAccount.networkUserId
                    // While restoring, or when the account has no id, the success event is still
                    // logged but no screen is opened.
                    if (networkUserId != null && !isRestoring) {
                        viewModel.sendMessage(
                            SocialPostViewModel.PostUiEvent.ShowManageAccountScreen(
                                networkUserId,
                                targetAccount.socialNetwork ?: SocialNetwork.UNKNOWN,
                                true,
                            ),
                        )
                    }
                }
            }
            else -> {
                viewModel.analytics.trackEventWithProperties(
                    "U:Connect Account Failure",
                    mapOf(
                        "legacyUI" to false,
                        "platform" to viewModel.state().network.analyticalName,
                        "reconnect" to (viewModel.state().reconnectingAccount != null),
                        "reason" to "Unknown error",
                    ),
                )
                val selectedNetwork = viewModel.state().network
                // Both Instagram variants share one message, and any network not listed gets the
                // generic failure text.
                val messageRes = when (selectedNetwork) {
                    SocialNetwork.FACEBOOK -> Strings.facebookProfileConnectError
                    SocialNetwork.INSTAGRAM,
                    SocialNetwork.INSTAGRAM_NATIVE -> Strings.instagramProfileConnectError
                    SocialNetwork.LINKEDIN -> Strings.linkedInProfileConnectError
                    else -> Strings.connectAccountFailedMessage
                }
                // The busy flag is cleared only in this failure branch; the cancel and success
                // branches leave it as it is.
                viewModel.updateState(viewModel.state().copy(isBusy = false))
                viewModel.sendMessage(SocialPostViewModel.PostUiEvent.ConnectSocialAccountFailure(messageRes, Strings.connectAccountFailedTitle))
            }
        }
        // This runs after every branch, including a cancel, so the reconnect target never outlives
        // one result.
        viewModel.updateState(
            viewModel.state().copy(
                reconnectingAccount = null,
            ),
        )
    }
}
