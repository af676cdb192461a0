/*
 * Builds the navigation host for the account area. It contains four nested graphs: account
 * settings, account details, subscription cancellation and notification preferences. The settings
 * and details graphs share one set of destinations from accountNavigation and differ only in which
 * screen opens first. The other two graphs come from their own modules and leave by popping their
 * whole graph off the back stack. Each screen's ViewModel is created through a factory lambda that
 * captures the use cases and services passed in. Route arguments are read from the back stack
 * entry.
 */
package app.di4

import account.settings.SocialSettingsViewModel
import account.settings.accountSettingsScreen
import analytics.CompositeAnalytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import app.account2.AccountSettingsUseCases
import app.accountdetails.AccountDetailsViewModel
import app.accountdetails.AccountDetailsViewModel2
import app.accountdetails.AccountDetailsScreen
import app.campaigns.create.AccountCancellation
import app.campaigns.create.AccountSettings
import app.campaigns.create.AccountSettingsDetails
import app.campaigns.create.NotificationPreferences
import app.changepassword.ChangePasswordViewModel2
import app.changepassword.renderChangePasswordScreen
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.provider.Preference
import com.melvevex.account.BasicUserInfo
import app.settings2.NotificationUseCases
import app.social.navigation.SocialPostRoute
import app.social3.SocialProfileUseCases
import app.social4.ManageSocialAccountsScreen
import app.social4.SocialAccountsScreen
import app.social4.SocialAccountsViewModel
import app.social4.SocialAccountsViewModel2
import app.di5.PlansAndFeaturesUseCases
import cancellation.CancellationScreen
import cancellation.cancelSubscriptionNavigation
import consent.ConsentManager
import notificationpreferences.NotificationPreferencesRoutes
import notificationpreferences.notificationPreferencesNavigation
import subscription.cancel.CancelSubscriptionUseCases
import io.transcend.webview.TranscendWebViewClient
import app.util2.AppLog

/**
 * Every dependency is passed in by the caller rather than looked up, so this composable only wires
 * existing objects into destinations and callbacks.
 */
@Composable
fun AccountSettingsNavigationContainer(
    navController: NavHostController,
    startingDestination: Any,
    analytics: CompositeAnalytics,
    consentManager: ConsentManager,
    drasaRel: DrasaRelService,
    basicUserInfoPref: Preference<BasicUserInfo?>,
    accountSettingsUseCases: AccountSettingsUseCases,
    socialProfileUseCases: SocialProfileUseCases,
    remoteParameters: CompositeConfigSource,
    transcendWebViewClient: TranscendWebViewClient,
    plansAndFeaturesUseCases: PlansAndFeaturesUseCases,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    notificationUseCases: NotificationUseCases,
    launchWebUrl: (String) -> Unit,
    forceLogout: (String, String?, String?, String?) -> Unit,
    onExitAccountScreen: () -> Unit
) {
    // startingDestination is typed Any, so the compiler does not check it; at runtime it has to
    // match a route registered in this builder for the host to start.
    NavHost(
        navController = navController,
        startDestination = startingDestination,
        builder = {
            navigation<AccountSettings>(startDestination = AccountScreen.Settings()) {
                // The settings graph opens on AccountScreen.Settings with default arguments.
                // notificationUseCases is not passed because none of the account destinations uses
                // it.
                accountNavigation(
                    navController = navController,
                    analytics = analytics,
                    consentManager = consentManager,
                    drasaRel = drasaRel,
                    basicUserInfoPref = basicUserInfoPref,
                    accountSettingsUseCases = accountSettingsUseCases,
                    socialProfileUseCases = socialProfileUseCases,
                    remoteParameters = remoteParameters,
                    transcendWebViewClient = transcendWebViewClient,
                    plansAndFeaturesUseCases = plansAndFeaturesUseCases,
                    cancelSubscriptionUseCases = cancelSubscriptionUseCases,
                    launchWebUrl = launchWebUrl,
                    forceLogout = forceLogout,
                    onExitAccountScreen = onExitAccountScreen
                )
            }
            navigation<AccountSettingsDetails>(startDestination = AccountScreen.Details()) {
                // The same destination set is registered a second time here, so this graph has its
                // own copies of the account screens. The only difference is that it opens on
                // AccountScreen.Details with default arguments.
                accountNavigation(
                    navController = navController,
                    analytics = analytics,
                    consentManager = consentManager,
                    drasaRel = drasaRel,
                    basicUserInfoPref = basicUserInfoPref,
                    accountSettingsUseCases = accountSettingsUseCases,
                    socialProfileUseCases = socialProfileUseCases,
                    remoteParameters = remoteParameters,
                    transcendWebViewClient = transcendWebViewClient,
                    plansAndFeaturesUseCases = plansAndFeaturesUseCases,
                    cancelSubscriptionUseCases = cancelSubscriptionUseCases,
                    launchWebUrl = launchWebUrl,
                    forceLogout = forceLogout,
                    onExitAccountScreen = onExitAccountScreen
                )
            }
            navigation<AccountCancellation>(startDestination = CancellationScreen.Instructions) {
                // Leaving cancellation pops the whole AccountCancellation graph first, so
                // currentBackStackEntry is the screen below it when the flag is written. If the
                // back stack is empty after the pop, the safe calls skip the write.
                cancelSubscriptionNavigation(
                    navController = navController,
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    cancelSubscriptionUseCases = cancelSubscriptionUseCases,
                    launchWebUrl = launchWebUrl,
                    onCancellationExit = { cancellationCompleted ->
                        navController.popBackStack(
                            AccountCancellation::class,
                            inclusive = true,
                            saveState = false,
                        )
                        // Hand the result to the screen that is on top after leaving the cancellation flow
                        navController.currentBackStackEntry?.savedStateHandle
                            ?.set("cancellation_completed", cancellationCompleted)
                    },
                )
            }
            navigation<NotificationPreferences>(startDestination = NotificationPreferencesRoutes.CategoriesList) {
                // Unlike cancellation, leaving notification preferences only pops its graph and
                // hands no result back.
                notificationPreferencesNavigation(
                    navController = navController,
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    notificationUseCases = notificationUseCases,
                    launchWebUrl = launchWebUrl,
                    onNotificationPreferencesExit = {
                        navController.popBackStack(
                            NotificationPreferences::class,
                            inclusive = true,
                            saveState = false,
                        )
                    },
                )
            }
        }
    )
}

/**
 * Registers five destinations: settings, details, change password, the social accounts list and
 * managing one social account. consentManager and transcendWebViewClient reach only the settings
 * screen, forceLogout reaches only change password, and cancelSubscriptionUseCases supplies only
 * the cancellation status used by details.
 */
fun NavGraphBuilder.accountNavigation(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    consentManager: ConsentManager,
    drasaRel: DrasaRelService,
    basicUserInfoPref: Preference<BasicUserInfo?>,
    accountSettingsUseCases: AccountSettingsUseCases,
    socialProfileUseCases: SocialProfileUseCases,
    remoteParameters: CompositeConfigSource,
    transcendWebViewClient: TranscendWebViewClient,
    plansAndFeaturesUseCases: PlansAndFeaturesUseCases,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    launchWebUrl: (String) -> Unit,
    forceLogout: (String, String?, String?, String?) -> Unit,
    onExitAccountScreen: () -> Unit
) {
    composable<AccountScreen.Settings> {
        // Arguments are decoded from the back stack entry, so they stay fixed for as long as this
        // entry lives.
        val args =
            it.toRoute<AccountScreen.Settings>()
        // This is nullable. A null value means the route did not ask for plans and features to
        // open.
        val selectedPlanType = args.showPlansAndFeaturesSegment
        // rememberSaveable keeps this flag through configuration changes and saved-state
        // restoration, which stops the plans screen from reopening after a rotation.
        var shownPlansAndFeatures by rememberSaveable { mutableStateOf(false) }
        // The factory runs only when no ViewModel exists yet for this back stack entry. Later
        // recompositions get the same instance.
        val viewModel = viewModel {
            SocialSettingsViewModel(
                analytics = analytics,
                drasaRel = drasaRel,
                basicUserInfoPref = basicUserInfoPref,
                accountSettingsUseCases = accountSettingsUseCases,
                socialProfileUseCases = socialProfileUseCases
            )
        }

        // The screen is composed before the effect below runs, because LaunchedEffect starts only
        // after the composition succeeds.
        accountSettingsScreen(
            navController = navController,
            accountSettingsViewModel = viewModel,
            analytics = analytics,
            consentManager = consentManager,
            transcendWebViewClient = transcendWebViewClient,
            plansAndFeaturesUseCases = plansAndFeaturesUseCases,
            launchWebUrl = launchWebUrl,
            onExitAccountScreen = onExitAccountScreen,
        )

        // Opens plans and features only once for the segment passed in the route
        LaunchedEffect(selectedPlanType) {
            // Both conditions must hold. For example, for a route carrying a segment, the first
            // composition finds the flag false, sets it and opens plans. After a rotation the
            // restored flag is true, so nothing happens. For a null segment the call never fires.
            if (!shownPlansAndFeatures && selectedPlanType != null) {
                // The flag is set before the ViewModel call, so a recomposition triggered by that
                // call already sees it as true.
                shownPlansAndFeatures = true
                viewModel.onPlansAndFeaturesClick(selectedPlanType)
            }
        }
    }

    composable<AccountScreen.Details> {
        val args = it.toRoute<AccountScreen.Details>()
        val isLegacyUI = args.legacyUI
        // isLegacyUI is read only when the ViewModel is first created for this entry.
        val viewModel = viewModel {
            // The use cases come from two bundles: most from accountSettingsUseCases, and the
            // cancellation status from cancelSubscriptionUseCases.
            AccountDetailsViewModel2(
                getUserUseCase = accountSettingsUseCases.getUser,
                updateBasicUserDetailsUseCase = accountSettingsUseCases.updateBasicUserDetails,
                updateBasicCustomerInfoUseCase = accountSettingsUseCases.updateBasicCustomerInfo,
                remoteParameters = remoteParameters,
                drasaRel = drasaRel,
                getPlanDetailsUseCase = accountSettingsUseCases.getPlanDetails,
                getUserRolesUseCase = accountSettingsUseCases.getUserRoles,
                getCancellationStatusUseCase = cancelSubscriptionUseCases.getCancellationStatus,
                analytics = analytics,
                initialState = AccountDetailsViewModel.State(
                    isLegacyUI = isLegacyUI
                )
            )
        }
        // The ViewModel's state object is passed to the screen as its reactor; the screen does not
        // receive the ViewModel itself.
        val state = viewModel.state
        // Back on details calls onExitAccountScreen instead of popping the navController, so the
        // host decides what leaving the account area means.
        AccountDetailsScreen(
            navController = navController,
            reactor = state,
            onBackPressed = { onExitAccountScreen() },
        )
    }

    // userName and userEmail arrive as route arguments and are copied into the ViewModel once.
    // Later recompositions of this entry do not change them.
    composable<AccountScreen.ChangePassword> { backStackEntry ->
        val args = backStackEntry.toRoute<AccountScreen.ChangePassword>()
        val viewModel = viewModel {
            ChangePasswordViewModel2(
                remoteParameters = remoteParameters,
                breachedPasswordUseCase = accountSettingsUseCases.breachedPassword,
                changePasswordUseCase = accountSettingsUseCases.changePassword,
                userName = args.userName,
                userEmail = args.userEmail
            )
        }

        // Back pops one entry. forceLogout is handed through unchanged, so its four string
        // arguments are filled in by the change-password screen.
        renderChangePasswordScreen(
            controller = viewModel.controller,
            launchWebUrl = launchWebUrl,
            forceLogout = forceLogout,
            onBack = { navController.popBackStack() },
        )
    }

    // This destination reads no route arguments, so every visit starts the ViewModel from a
    // default State.
    composable<SocialPostRoute.SocialAccountsSettings> { _ ->
        val viewModel = viewModel {
            // Starts from the default state; anything else comes from the ViewModel.
            SocialAccountsViewModel2(
                analytics = analytics,
                remoteParameters = remoteParameters,
                drasaRel = drasaRel,
                socialProfileUseCases = socialProfileUseCases,
                initialState = SocialAccountsViewModel2.State()
            )
        }

        // The Boolean argument is ignored: adding a network from this screen only pops the current
        // entry off the back stack.
        val showFBReAuth: (Boolean) -> Unit = {
            navController.popBackStack()
        }

        SocialAccountsScreen(
            navController = navController,
            viewModel = viewModel,
            onAddNetworkClick = showFBReAuth
        )
    }

    // Each toRoute call decodes the arguments again from the entry. All four values come from the
    // same ManageSocialAccountSettings route.
    composable<SocialPostRoute.ManageSocialAccountSettings> { backStackEntry ->
        val networkUserId = backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().networkUserId
        val preSelectAllProfiles =
            backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().preSelectAllProfiles
        val socialNetwork = backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().networkType
        val listInstagramProfilesForFBAccount =
            backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().listInstagramProfilesForFBAccount
        // isBlank covers both an empty ID and one made only of whitespace.
        if (networkUserId.isBlank()) {
            AppLog.error(
                "Network user ID is blank, cannot navigate to manage social account settings."
            )
            // Returning here means no ViewModel is created and nothing is drawn, so the
            // destination shows an empty screen until the user navigates away.
            return@composable
        }
        // The four route values are set only as the ViewModel's initial state, on its first
        // creation for this entry.
        val viewModel: SocialAccountsViewModel = viewModel {
            SocialAccountsViewModel(
                analytics = analytics,
                remoteParameters = remoteParameters,
                socialProfileUseCases = socialProfileUseCases,
                initialState = SocialAccountsViewModel.State(
                    networkUserId = networkUserId,
                    networkType = socialNetwork,
                    preSelectProfiles = preSelectAllProfiles,
                    listInstagramProfilesForFBAccount = listInstagramProfilesForFBAccount
                )
            )
        }
        // The screen gets the navController directly, so any further navigation from it happens
        // inside ManageSocialAccountsScreen.
        ManageSocialAccountsScreen(
            navController = navController,
            vm = viewModel
        )
    }
}
