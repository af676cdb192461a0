/*
 * Receives each value from the view model's event flow and turns it into a screen action. Failures
 * show snackbars, success and back events pop the back stack, and reconnect events start the auth
 * launcher. Snackbar calls suspend until the snackbar is dismissed, so later events wait behind
 * them. Back navigation and reconnect are launched in the composition scope, so emit returns at
 * once. Values of any other type are ignored.
 */
package app.social4

import android.content.res.Resources
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController
import app.media.SocialAuthContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class UiEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources,
    private val scope: CoroutineScope,
    private val navController: NavController,
    private val launcher: ManagedActivityResultLauncher<SocialAuthContract.Request, SocialAuthContract.Result>,
) : FlowCollector<Any> {

    /**
     * Handles one-time UI events coming from the ViewModel: snackbars, navigation and the auth flow.
     */
    private suspend fun handleUiEvent(event: Any): Any = when (event) {
        is SocialAccountsViewModel.Event.ManageSocialAccountFailure -> {
            // Both strings are resolved from resource ids when the event arrives, so they use the
            // current configuration.
            snackbarHostState.showSnackbar(resources.getString(event.messageId), resources.getString(event.titleId))
        }

        is SocialAccountsViewModel.Event.NavigateBackToAccountScreen -> {
            // Launched as a separate coroutine, so the collector returns without waiting for the
            // pop.
            scope.launch {
                PopBackStackEffect(navController)(this)
            }
        }

        is SocialAccountsViewModel.Event.OnProfileChangesSuccess,
        is SocialAccountsViewModel.Event.DisconnectAccountSuccess -> {
            // Unlike NavigateBackToAccountScreen, this pops directly inside the collector.
            navController.popBackStack()
        }

        is SocialAccountsViewModel.Event.LaunchReconnectSocialAccount -> {
            // Launching in the composition scope keeps the launch tied to the screen while emit
            // returns immediately.
            scope.launch {
                ResultEmitEffect(launcher, event)(this)
            }
        }

        is SocialAccountsViewModel.Event.ShowUpdateProfileError -> {
            // titleId is optional. When it is null, only the message string is shown.
            snackbarHostState.showSnackbar(
                resources.getString(event.messageId),
                event.titleId?.let { resources.getString(it) },
            )
        }

        is SocialAccountsViewModel.Event.DisconnectAccountFailure -> {
            // Handled the same way as ShowUpdateProfileError: a null titleId leaves only the
            // message.
            snackbarHostState.showSnackbar(
                resources.getString(event.messageId),
                event.titleId?.let { resources.getString(it) },
            )
        }

        else -> Unit
    }

    /**
     * Values are handled one at a time in emission order, and the handler's result is discarded.
     */
    override suspend fun emit(value: Any) {
        handleUiEvent(value)
    }
}
