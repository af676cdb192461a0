package app.social4

import androidx.activity.compose.ManagedActivityResultLauncher
import app.media.SocialAuthContract
import kotlinx.coroutines.CoroutineScope

/**
 * Launches the external authorization flow for event.authorizationUrl. The result comes back through the
 * launcher's callback, which passes it to vm.handleResult.
 */
internal class ResultEmitEffect(
    private val launcher: ManagedActivityResultLauncher<SocialAuthContract.Request, SocialAuthContract.Result>,
    private val event: SocialAccountsViewModel.Event.LaunchReconnectSocialAccount,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        launcher.launch(SocialAuthContract.Request(event.authorizationUrl))
    }
}
