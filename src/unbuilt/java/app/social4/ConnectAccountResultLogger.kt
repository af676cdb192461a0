/*
 * Reacts to a finished social sign-in by branching on the result, sending one analytics event per
 * outcome and adjusting the view model's state. Because the operator is an extension on
 * SocialAccountsViewModel declared inside this class, it can only be called with both a logger
 * instance and a view model in scope. It reads analytics, currentState, setState and sendEvent
 * from that view model.
 */
package app.social4

import app.media.SocialAuthContract.SocialAuthResult
import app.social.ui.ResourceIdTable
import com.melvevex.toolkit.model.SocialNetwork

/**
 * Handles the result of a social account connection attempt: reports it to analytics,
 * shows an error message when the connection failed, refreshes the profiles when it
 * succeeded and finally clears the busy state.
 */
class ConnectAccountResultLogger(
    private val result: SocialAuthResult
) {
    suspend operator fun SocialAccountsViewModel.invoke() {
        when {
            // Branches are tested top to bottom, so a result for which isUserCanceled() holds is
            // logged as a cancellation even if isSuccess() would also hold.
            result.isUserCanceled() -> analytics.trackEvent(
                event = "U:Connect Account Failure",
                attributes = mapOf(
                    "legacyUI" to false,
                    "platform" to currentState.network.analyticalName,
                    "reconnect" to currentState.isReconnect,
                    "reason" to "user canceled"
                )
            )

            result.isSuccess() -> {
                analytics.trackEvent(
                    event = "U:Connect Account Success",
                    attributes = mapOf(
                        "legacyUI" to false,
                        "platform" to currentState.network.analyticalName,
                        "reconnect" to currentState.isReconnect
                    )
                )
                // Profiles are refreshed only on success, and this call finishes before the busy
                // and connecting flags are cleared at the end of invoke.
                refreshProfiles(
                    useDelay = true
                )
            }

            else -> {
                analytics.trackEvent(
                    event = "U:Connect Account Failure",
                    attributes = mapOf(
                        "legacyUI" to false,
                        "platform" to currentState.network.analyticalName,
                        "reconnect" to currentState.isReconnect,
                        "reason" to "Unknown error"
                    )
                )
                // Both Instagram variants share one message, and any network not listed, including
                // ones added later, falls back to the generic error.
                val failureMessage = when (currentState.network) {
                    SocialNetwork.FACEBOOK -> ResourceIdTable.facebookConnectError
                    SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> ResourceIdTable.instagramConnectError
                    SocialNetwork.LINKEDIN -> ResourceIdTable.linkedInConnectError
                    else -> ResourceIdTable.genericConnectError
                }
                // isBusy is cleared before the error message event is sent.
                setState(currentState.copy(isBusy = false))
                sendEvent(
                    SocialAccountsViewModel.Event.ShowMessageEvent(
                        failureMessage,
                        ResourceIdTable.connectErrorTitle
                    )
                )
            }
        }
        // This line runs after every branch and copies currentState again, so it keeps any change
        // made by an earlier setState and then turns both flags off.
        setState(currentState.copy(isBusy = false, isConnecting = false))
    }
}
