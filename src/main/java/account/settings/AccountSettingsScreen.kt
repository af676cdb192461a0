/*
 * Renders the account settings list from the SocialSettingsViewModel's state and turns the view
 * model's one-off effects into navigation, activity launches, toasts and two overlays. Taps call
 * view-model methods, and the view model answers through its effects flow, which a LaunchedEffect
 * collects for as long as the screen is composed. Two activity-result launchers, one for social
 * connect and one for the account chooser, pass their results back to the view model. The plans
 * sheet and the consent web view are drawn above the list. Each is driven by saveable local state
 * that effects set and dismiss callbacks clear.
 */
package account.settings

import analytics.CompositeAnalytics
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import account.plans.PlansAndFeaturesSheet
import account.plans.PlansAndFeaturesViewModel
import account.settings.SocialSettingsViewModel.UiEvent
import app.campaigns.create.NotificationPreferences
import app.di4.AccountScreen
import app.di5.PlansAndFeaturesUseCases
import app.identity.LegalLink
import app.media.SocialAuthContract
import app.social.navigation.SocialPostRoute
import app.transcend.TranscendWebViewComposable
import app.transcend.dispatchPurposes
import app.ui.Toaster
import com.melvevex.app.WebViewActivity
import com.melvevex.oauth.ChooseAccountActivity
import com.melvevex.toolkit.login.LoginActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import consent.ConsentManager
import io.transcend.webview.TranscendWebViewClient
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The account settings screen: the signed-in user (opens the account details), plans and
 * features, notification preferences, the social networks' connections, privacy and legal links,
 * switching account and logging out. [onExitAccountScreen] leaves the account screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun accountSettingsScreen(
    navController: NavHostController,
    accountSettingsViewModel: SocialSettingsViewModel,
    analytics: CompositeAnalytics,
    consentManager: ConsentManager,
    transcendWebViewClient: TranscendWebViewClient,
    plansAndFeaturesUseCases: PlansAndFeaturesUseCases,
    launchWebUrl: (String) -> Unit,
    onExitAccountScreen: () -> Unit,
) {
    // This is only an alias to shorten the references below, and both names point to the same view
    // model.
    val viewModel = accountSettingsViewModel
    val context = LocalContext.current
    // It is read here, outside the effect, because the ShowError branch needs resources to turn a
    // message id into the toast's text.
    val resources = LocalResources.current
    // Consent saves started from the web view's close callback run in this scope, so they are
    // cancelled when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // State is collected only while the lifecycle is at least STARTED, and each new value the view
    // model publishes recomposes every read of state below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The consent overlay and the plans sheet survive recomposition and configuration changes.
    val consentOverlay = rememberSaveable { mutableStateOf(false) }
    var plansSegment by rememberSaveable { mutableStateOf<PlansAndFeaturesSegment?>(null) }
    // The factory lambda runs only when the current ViewModelStoreOwner has no instance yet, so
    // the sheet's view model outlives recomposition and reopening of the sheet.
    val plansViewModel = viewModel { PlansAndFeaturesViewModel(analytics, plansAndFeaturesUseCases) }

    // Results of the social sign-in flow go straight to the view model, which decides what effect
    // to emit next.
    val connectLauncher = rememberLauncherForActivityResult(SocialAuthContract()) { result ->
        viewModel.handleConnectResult(result)
    }
    val chooseAccountLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Cancelling the chooser changes nothing.
        if (data != null) {
            // The chooser reports the chosen account, whether one was added, and which accounts
            // were removed, and the view model acts on all three together.
            viewModel.onAccountRemoved(
                ChooseAccountActivity.getAccountExtra(data),
                ChooseAccountActivity.isAccountAdded(data),
                ChooseAccountActivity.getRemovedAccounts(data),
            )
        }
    }

    // The key never changes, so this runs once each time the screen enters the composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.onAccountScreenShown()
    }

    LaunchedEffect(Unit) {
        // Each effect is a one-off command: this collector turns it into a navigation, an activity
        // launch, a toast or a local state change, and it runs until the screen leaves the
        // composition.
        viewModel.effects.collect { event ->
            when (event) {
                is UiEvent.ShowError -> Toaster.show(resources.getString(event.messageId), Toaster.Style.ERROR, context)
                is UiEvent.NavigateBack -> onExitAccountScreen()
                is UiEvent.OpenProfile -> navController.navigate(AccountScreen.Details(legacyUI = false))
                is UiEvent.OpenChooseAccount ->
                    chooseAccountLauncher.launch(Intent(context, ChooseAccountActivity::class.java)
                        .putExtra("login_intent", Intent(context, LoginActivity::class.java)))
                is UiEvent.OpenPrivacySettings -> consentOverlay.value = true
                is UiEvent.OpenSourceLicenses -> WebViewActivity.openLicenses(context)
                is UiEvent.OpenNotificationPreferences -> navController.navigate(NotificationPreferences)
                is UiEvent.ShowSocialSettings -> navController.navigate(SocialPostRoute.SocialAccountsSettings)
                is UiEvent.OpenPlansAndFeaturesSheet -> {
                    // The view model learns the segment before plansSegment becomes non-null, so
                    // the sheet composes against the chosen segment from its first frame.
                    plansViewModel.onPlatformSelected(event.selectSegment)
                    plansSegment = event.selectSegment
                }
                // The app starts over from its launcher, on the chosen account or, after a log-out, on whichever is current.
                is UiEvent.RestartApp, is UiEvent.SwitchAccount -> {
                    // getLaunchIntentForPackage can return null, and then nothing is started, but
                    // the account screens are still left below.
                    context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        (event as? UiEvent.SwitchAccount)?.let { launch.putExtra("account_key", it.newAccount) }
                        // NEW_TASK combined with CLEAR_TASK discards the current task, so the app
                        // comes back with its launcher activity at the root. A SwitchAccount also
                        // carries its new account under account_key.
                        context.startActivity(launch)
                    }
                    // This runs for both events, whether or not an activity was started.
                    onExitAccountScreen()
                }
                is UiEvent.LaunchConnectSocialAccount ->
                    connectLauncher.launch(SocialAuthContract.Request(event.authorizationUrl))
                is UiEvent.ShowManageAccountScreen -> navController.navigate(
                    SocialPostRoute.ManageSocialAccountSettings(event.networkUserId, event.networkType, event.preSelectProfiles)
                )
                is UiEvent.OpenWebUrl -> launchWebUrl(event.url)
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.account)) },
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = {
                    IconButton(onClick = { viewModel.onNavigateBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.cd_back_button))
                    }
                },
            )
        },
    ) { paddings ->
        LazyColumn(modifier = Modifier.padding(paddings).fillMaxSize()) {
            item {
                val label = state.planStatusLabel
                val subtitle = when {
                    label == null -> null
                    // If a label is set and trialDaysRemaining is 3, the plural resource picks its
                    // form for 3 and formats 3 into it. Without a label, no subtitle is shown at
                    // all.
                    state.isTrialInProgress -> pluralStringResource(label, state.trialDaysRemaining, state.trialDaysRemaining)
                    else -> stringResource(label)
                }
                // isLoading is true only while the view model is busy and has no user info yet, so
                // a reload keeps the loaded name on screen instead of a loading state.
                UserAccountInfoSection(
                    accountEmailAddress = state.userInfoName,
                    subtitle = subtitle,
                    isLoading = state.isBusy && state.userInfo == null,
                    onUserInfoTap = { viewModel.onProfileClick() },
                )
                Divider(thickness = 0.5.dp)
            }
            // Each flag is read from the view model when the list composes, and when it is false
            // its row is left out of the list entirely rather than disabled.
            if (viewModel.socialEnabled) {
                item {
                    SettingsListItem(
                        icon = painterResource(R.drawable.note),
                        title = stringResource(R.string.plans_and_features),
                        onClick = { viewModel.onPlansAndFeaturesClick() },
                    )
                }
            }
            if (viewModel.plansEnabled) {
                item {
                    SettingsListItem(
                        icon = painterResource(R.drawable.info_circle),
                        title = stringResource(R.string.account_settings_notification_preferences),
                        onClick = { viewModel.onNotificationPreferencesClick() },
                    )
                }
            }
            item {
                Spacer(Modifier.height(16.dp))
                // A null knownSocialNetworkStatus is passed as an empty list of connected
                // accounts.
                SocialAccountsSection(
                    knownNetworks = SocialSettingsViewModel.supportedNetworks,
                    connectedSocialAccounts = state.knownSocialNetworkStatus.orEmpty(),
                    enabled = state.isBusy, // the section takes taps while this is false (its rows are clickable when not "enabled")
                    onSocialAccountStatusTapped = SocialStatusFunction(viewModel),
                )
            }
            item {
                Spacer(Modifier.height(16.dp))
                // This row and the privacy section below share one handler: the row always passes
                // LegalLink.Privacy, while the section passes the link of the item tapped.
                SettingsListItem(
                    icon = painterResource(R.drawable.info_circle),
                    title = stringResource(R.string.data_and_privacy),
                    onClick = { viewModel.onPrivacySettingsClick(LegalLink.Privacy) },
                )
                PrivacySection(onPrivacyItemTap = { viewModel.onPrivacySettingsClick(it) })
            }
            item {
                Spacer(Modifier.height(16.dp))
                SettingsListItem(
                    icon = painterResource(R.drawable.user_circle),
                    title = stringResource(R.string.account_settings_switch_account),
                    onClick = { viewModel.onAccountTapped() },
                )
                // Log-out reuses the chooser's result handler, called with no account, nothing
                // added and nothing removed.
                SettingsListItem(
                    icon = painterResource(R.drawable.arrow_left),
                    title = stringResource(R.string.log_out),
                    onClick = { viewModel.onAccountRemoved(null, false, emptyList()) },
                )
            }
            item {
                // The year is read from the device clock each time this item composes, and the
                // view model's userName fills the second format argument.
                CopyrightSection(
                    copyrightText = stringResource(
                        R.string.account_settings_copyright,
                        Calendar.getInstance().get(Calendar.YEAR),
                        viewModel.userName,
                    )
                )
            }
        }
    }

    // The sheet exists only while plansSegment is non-null. Dismissing it, or its own close
    // action, sets the segment back to null, which removes the sheet.
    plansSegment?.let {
        // The effect is keyed on Unit inside the let, so tracking fires once per opening of the
        // sheet and not on each recomposition.
        LaunchedEffect(Unit) { plansViewModel.trackPlansAndFeaturesScreen() } // the sheet loads its segment's plans as it shows
        ModalBottomSheet(onDismissRequest = { plansSegment = null }) {
            PlansAndFeaturesSheet(
                viewModel = plansViewModel,
                onOpenWebUrl = launchWebUrl,
                onClose = { plansSegment = null },
            )
        }
    }

    // The consent web view covers the whole screen on a 25 percent black scrim. Back hides it
    // directly, while closing passes the outcome to saveSettingsCoroutine.
    if (consentOverlay.value) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.25f))) {
            TranscendWebViewComposable(
                transcendWebViewClient,
                onBackButtonClick = { consentOverlay.value = false },
                onClose = { success, error, details ->
                    val saved = success && error == null
                    if (details != null) {
                        // saved is true only for a success with no error. When the web view
                        // reports purposes, their analytics and functional flags are passed on;
                        // otherwise both are sent as null.
                        details.dispatchPurposes { analyticsEnabled, functionalEnabled ->
                            scope.launch {
                                // consentOverlay is passed along and is not cleared in this
                                // callback.
                                saveSettingsCoroutine(analyticsEnabled, functionalEnabled, analytics, consentManager,
                                    viewModel, saved, consentOverlay)
                            }
                        }
                    } else {
                        scope.launch {
                            saveSettingsCoroutine(null, null, analytics, consentManager, viewModel, saved, consentOverlay)
                        }
                    }
                },
            )
        }
    }
}
