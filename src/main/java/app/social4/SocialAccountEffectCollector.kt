/*
 * Routes each view-model effect to one UI action: network selection enables the change-platform
 * picker action, connect launches sign-in, failure shows a snackbar, and manage-account navigates
 * to settings. The collector keeps only the UI handles it is built with, and every event gets a
 * fresh effect object built from that event's own data.
 */
package app.social4

import android.content.res.Resources
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import app.media.SocialAuthContract
import app.social.editor.PickerAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SocialAccountEffectCollector(
    private val scope: CoroutineScope,
    private val callback: (PickerAction, Boolean) -> Unit,
    private val launcher: ActivityResultLauncher<SocialAuthContract.Request>,
    private val snackbarHostState: SnackbarHostState,
    private val resources: Resources,
    private val navController: NavHostController,
) : FlowCollector<SocialAccountsViewModel2.SocialAccountEffect> {

    /**
     * Each branch launches into scope rather than running inline, so emit returns at once and a
     * slow effect, such as a snackbar waiting to close, does not delay the next event; launched
     * effects can overlap and end when the scope is cancelled.
     */
    override suspend fun emit(value: SocialAccountsViewModel2.SocialAccountEffect) {
        when (value) {
            is SocialAccountsViewModel2.SocialAccountEffect.LaunchNetworkSelectionBottomSheet -> {
                scope.launch {
                    ChangePlatformEnabledEffect(callback).invoke()
                }
            }

            is SocialAccountsViewModel2.SocialAccountEffect.LaunchConnectSocialAccount -> {
                scope.launch {
                    AccountAddedEffect(launcher, value).invoke()
                }
            }

            is SocialAccountsViewModel2.SocialAccountEffect.ConnectSocialAccountFailure -> {
                scope.launch {
                    AccountErrorSnackbarEffect(snackbarHostState, resources, value).invoke()
                }
            }

            is SocialAccountsViewModel2.SocialAccountEffect.ShowManageAccountScreen -> {
                scope.launch {
                    AccountSelectedEffect(navController, value).invoke()
                }
            }
        }
    }
}
