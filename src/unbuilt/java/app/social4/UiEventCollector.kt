package app.social4

import android.content.res.Resources
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavController
import app.media.SocialAuthContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Routes each view model event to a snackbar, navigation or the authorization launcher. The
 * collector handles events strictly in arrival order.
 */
internal class UiEventCollector(
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources,
    private val scope: CoroutineScope,
    private val navController: NavController,
    private val launcher: ManagedActivityResultLauncher<SocialAuthContract.SocialAuthRequest, SocialAuthContract.SocialAuthResult>,
) : FlowCollector<SocialAccountsViewModel.Event> {

    /**
     * Handles one-time UI events coming from the ViewModel: snackbars, navigation and the auth flow.
     */
    private suspend fun handleUiEvent(event: SocialAccountsViewModel.Event): Any = when (event) {
        is SocialAccountsViewModel.Event.ShowMessageEvent -> {
            // showSnackbar suspends until the snackbar is dismissed, so no further event is taken
            // until then.
            snackbarHostState.showSnackbar(resources.getString(event.titleId), resources.getString(event.messageId))
        }

        is SocialAccountsViewModel.Event.NavigateBack -> {
            // Launched in scope so the collector returns at once and does not wait on the pop.
            scope.launch {
                PopBackStackEffect(navController)(this)
            }
        }

        is SocialAccountsViewModel.Event.PopBackStack -> {
            // Unlike NavigateBack, this pops directly inside the collector.
            navController.popBackStack()
        }

        is SocialAccountsViewModel.Event.AuthorizeUrl -> {
            // Launched in scope so the collector keeps taking events while the authorization
            // request starts.
            scope.launch {
                ResultEmitEffect(launcher, event)(this)
            }
        }

        is SocialAccountsViewModel.Event.Close -> {
            navController.popBackStack()
        }

        is SocialAccountsViewModel.Event.ShowErrorMessage -> {
            // messageId is optional. When it is null, only the title string is passed.
            snackbarHostState.showSnackbar(
                resources.getString(event.titleId),
                event.messageId?.let { resources.getString(it) },
            )
        }

        is SocialAccountsViewModel.Event.ShowInfoMessage -> {
            snackbarHostState.showSnackbar(
                resources.getString(event.titleId),
                event.messageId?.let { resources.getString(it) },
            )
        }
    }

    /**
     * The value returned by handleUiEvent is discarded. Only its side effects matter.
     */
    override suspend fun emit(value: SocialAccountsViewModel.Event) {
        handleUiEvent(value)
    }
}
