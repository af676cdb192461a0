/*
 * Shows the view model's connected accounts in a scrolling column and turns taps into view model
 * calls. One-off effects from the view model drive the auth launcher, snackbars, navigation and
 * the network picker. Rows are listed only when state.emptyState() is null, with a spinner while
 * isBusy. The network buttons appear only after a ChangePlatform effect enables them. Choosing one
 * hides the buttons and calls connectNetwork, and the auth activity's result comes back through
 * onConnectResult.
 */
package app.social4

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.media.SocialAuthContract
import app.social.editor.PickerAction
import app.social.ui.R
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.flow.filterIsInstance
import social2.isActive

/** The networks an account can be connected on. */
private val connectableNetworks = listOf(SocialNetwork.FACEBOOK, SocialNetwork.INSTAGRAM, SocialNetwork.LINKEDIN)

/**
 * The connected social accounts, one row each: a row opens the account's profiles, or reconnects
 * it when its connection needs renewing. "Add account" lists the networks to connect a new one on.
 * [onAddNetworkClick] leaves the screen.
 */
@Composable
fun SocialAccountsScreen(
    navController: NavHostController,
    viewModel: SocialAccountsViewModel2,
    onAddNetworkClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val resources = LocalResources.current
    val scope = rememberCoroutineScope()
    // Set by ChangePlatform effects and cleared by picking a network. It is held with remember,
    // not rememberSaveable, so a configuration change resets it to hidden.
    var networkSelection by remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(SocialAuthContract()) { viewModel.onConnectResult(it) }

    // The key is a constant, so onStart runs once each time the screen enters composition, for
    // example again when navigating back to it.
    LaunchedEffect(true) {
        viewModel.onStart()
    }
    // This is a separate effect because collect suspends for as long as the screen stays composed.
    // Effect types other than SocialAccountEffect are dropped before the collector sees them.
    LaunchedEffect(true) {
        val collector = SocialAccountEffectCollector(
            scope,
            { action, enabled -> if (action == PickerAction.ChangePlatform) networkSelection = enabled },
            launcher,
            snackbarHostState,
            resources,
            navController,
        )
        viewModel.effects.filterIsInstance<SocialAccountsViewModel2.SocialAccountEffect>().collect(collector)
    }

    Scaffold(modifier = modifier, snackbarHost = { SnackbarHost(snackbarHostState) }) { paddings ->
        Column(
            modifier = Modifier.padding(paddings).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)
        ) {
            // The top button always calls onAddNetworkClick with false. The callers shown either
            // pop back or hand the call to onExitSocialExperience.
            TextButton(onClick = { onAddNetworkClick(false) }) { Text(stringResource(R.string.social)) }
            if (state.isBusy) CircularProgressIndicator()
            if (state.emptyState() == null) {
                state.allManagedAccounts.forEach { account ->
                    Text(
                        text = "${account.displayName ?: account.username.orEmpty()} (${account.socialNetwork?.networkName.orEmpty()})",
                        modifier = Modifier.fillMaxWidth().clickable {
                            if (account.isActive()) ReconnectAccountTappedHandler(viewModel).invokeReconnectAccountTapped(account)
                            else ManageAccountTappedHandler(viewModel).invokeManageAccountTapped(account)
                        }.padding(vertical = 12.dp)
                    )
                }
            }
            TextButton(onClick = { AddAccountTappedHandler(viewModel).invokeAddAccountTapped() }) { Text(stringResource(R.string.add_account_title)) }
            if (networkSelection) {
                connectableNetworks.forEach { network ->
                    TextButton(onClick = {
                        networkSelection = false
                        viewModel.connectNetwork(network)
                    }) {
                        // The label joins the localized prefix with the network's raw networkName.
                        Text(stringResource(R.string.social_account_connect_now) + ": " + network.networkName)
                    }
                }
            }
        }
    }
}
