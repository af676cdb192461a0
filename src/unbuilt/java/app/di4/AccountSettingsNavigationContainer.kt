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
import app.accountdetails.accountDetailsScreen
import app.campaigns.create.AccountCancellationSerializer
import app.campaigns.create.AccountSettingsSerializer
import app.campaigns.create.NotificationPreferencesSerializer
import app.campaigns.create.PlansAndFeaturesSerializer
import app.changepassword.ChangePasswordViewModel2
import app.changepassword.renderChangePasswordScreen
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.provider.Preference
import app.settings2.NotificationUseCases
import app.social.navigation.SocialPostRoute
import app.social3.SocialProfileUseCases
import app.social4.ManageSocialAccountsScreen
import app.social4.SocialAccountsScreen
import app.social4.SocialAccountsViewModel
import app.social4.SocialAccountsViewModel2
import app.di5.PlansAndFeaturesUseCases
import cancellation.CancellationRoute
import cancellation.addCancellationDestinations
import consent.ConsentManager
import notificationpreferences.NotificationPreferencesRoute
import notificationpreferences.addNotificationPreferencesNavigation
import subscription.cancel.CancelSubscriptionUseCases
import io.transcend.webview.TranscendWebViewClient
import app.util2.AppLog

/**
 * Hosts the account settings, plans and features, cancellation and notification preference graphs
 * in one NavHost. startingDestination must be one of the graph types registered below or a route
 * inside them.
 */
@Composable
fun AccountSettingsNavigationContainer(
    navController: NavHostController,
    startingDestination: Any,
    analytics: CompositeAnalytics,
    consentManager: ConsentManager,
    drasaRel: DrasaRelService,
    basicUserInfoPref: Preference,
    accountSettingsUseCases: AccountSettingsUseCases,
    socialProfileUseCases: SocialProfileUseCases,
    remoteParameters: CompositeConfigSource,
    transcendWebViewClient: TranscendWebViewClient,
    plansAndFeaturesUseCases: PlansAndFeaturesUseCases,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    notificationUseCases: NotificationUseCases,
    launchWebUrl: (String) -> Unit,
    forceLogout: (Any?, Any?, Any?, Any?) -> Unit,
    onExitAccountScreen: () -> Unit
) {
    NavHost(
        navController = navController,
        startDestination = startingDestination,
        builder = {
            navigation<AccountSettingsSerializer>(startDestination = AccountRoute.Settings2()) {
                // Both graphs register the same account destinations and differ only in start
                // destination, so this one opens on the settings screen.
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
            navigation<PlansAndFeaturesSerializer>(startDestination = AccountRoute.Details()) {
                // Same destinations as above, but entering this graph starts on the details
                // screen.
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
            navigation<AccountCancellationSerializer>(startDestination = CancellationRoute.Start) {
                // Order matters: the whole cancellation graph is popped first, so
                // currentBackStackEntry is the screen beneath it rather than an entry about to be
                // destroyed.
                addCancellationDestinations(
                    navController = navController,
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    cancelSubscriptionUseCases = cancelSubscriptionUseCases,
                    launchWebUrl = launchWebUrl,
                    onCancellationCompleted = { cancellationCompleted ->
                        navController.popBackStack(
                            AccountCancellationSerializer::class,
                            inclusive = true,
                            saveState = false,
                        )
                        // Hand the result to the screen that is on top after leaving the cancellation flow
                        navController.currentBackStackEntry?.savedStateHandle
                            ?.set("cancellation_completed", cancellationCompleted)
                    },
                )
            }
            navigation<NotificationPreferencesSerializer>(startDestination = NotificationPreferencesRoute.Main) {
                // Leaving pops the whole preferences graph without saving state, so the next entry
                // starts fresh at Main.
                addNotificationPreferencesNavigation(
                    navController = navController,
                    analytics = analytics,
                    remoteParameters = remoteParameters,
                    notificationUseCases = notificationUseCases,
                    launchWebUrl = launchWebUrl,
                    onNavigateToAccountSettings = {
                        navController.popBackStack(
                            NotificationPreferencesSerializer::class,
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
 * Registers the settings, details, change-password and social account destinations. The
 * dependencies are passed straight into the ViewModel factories and screens.
 */
fun NavGraphBuilder.accountNavigation(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    consentManager: ConsentManager,
    drasaRel: DrasaRelService,
    basicUserInfoPref: Preference,
    accountSettingsUseCases: AccountSettingsUseCases,
    socialProfileUseCases: SocialProfileUseCases,
    remoteParameters: CompositeConfigSource,
    transcendWebViewClient: TranscendWebViewClient,
    plansAndFeaturesUseCases: PlansAndFeaturesUseCases,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    launchWebUrl: (String) -> Unit,
    forceLogout: (Any?, Any?, Any?, Any?) -> Unit,
    onExitAccountScreen: () -> Unit
) {
    composable<AccountRoute.Settings2> {
        val args =
            it.toRoute<AccountRoute.Settings2>()
        val selectedPlanType = args.plansAndFeaturesSegment
        // Kept with rememberSaveable so a restored entry does not open plans and features a second
        // time.
        var shownPlansAndFeatures by rememberSaveable { mutableStateOf(false) }
        // The factory runs only when this back stack entry has no ViewModel yet; later
        // recompositions reuse it.
        val viewModel = viewModel {
            SocialSettingsViewModel(
                analytics = analytics,
                drasaRel = drasaRel,
                basicUserInfoPref = basicUserInfoPref,
                accountSettingsUseCases = accountSettingsUseCases,
                socialProfileUseCases = socialProfileUseCases
            )
        }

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
            // The flag is saved so the sheet opens once per entry, even after recomposition or
            // state restore; a null segment means none was requested.
            if (!shownPlansAndFeatures && selectedPlanType != null) {
                shownPlansAndFeatures = true
                viewModel.onPlansAndFeaturesClick(selectedPlanType)
            }
        }
    }

    composable<AccountRoute.Details> {
        val args = it.toRoute<AccountRoute.Details>()
        val isInternal = args.isInternal
        // isInternal is read only when the ViewModel is first created for this entry.
        val viewModel = viewModel {
            AccountDetailsViewModel2(
                getUserDetailsUseCase = accountSettingsUseCases.user,
                getUserInfoUseCase = accountSettingsUseCases.userInfo,
                getUserRolesUseCase = accountSettingsUseCases.userRoles,
                plansAndFeaturesUseCases = remoteParameters,
                drasaRel = drasaRel,
                getPlanDetailsUseCase = accountSettingsUseCases.planDetails,
                getUpdateBasicUserDetailsUseCase = accountSettingsUseCases.updateBasicUserDetails,
                cancellationStatusUseCase = cancelSubscriptionUseCases.cancellationStatus,
                analytics = analytics,
                initialState = AccountDetailsViewModel.AccountState(
                    isInternalAccess = isInternal
                )
            )
        }
        val state = viewModel.state
        // Back exits the account screens through onExitAccountScreen rather than popping back to
        // settings.
        accountDetailsScreen(
            navController = navController,
            state = state,
            onBack = { onExitAccountScreen() },
        )
    }

    // userName and userEmail come from the route and are fixed for the ViewModel's lifetime.
    composable<AccountRoute.ChangePassword2> { backStackEntry ->
        val args = backStackEntry.toRoute<AccountRoute.ChangePassword2>()
        val viewModel = viewModel {
            ChangePasswordViewModel2(
                plansAndFeaturesUseCases = remoteParameters,
                getBreachedPasswordUseCase = accountSettingsUseCases.breachedPassword,
                changePasswordUseCase = accountSettingsUseCases.changePassword,
                userName = args.userName,
                userEmail = args.userEmail
            )
        }

        // forceLogout is passed through unchanged, so its four arguments are defined by the
        // change-password screen.
        renderChangePasswordScreen(
            controller = viewModel.controller,
            launchWebUrl = launchWebUrl,
            forceLogout = forceLogout,
            onBack = { navController.popBackStack() },
        )
    }

    composable<SocialPostRoute.SocialSettings2> { _ ->
        val viewModel = viewModel {
            // Starts with no error message; anything else comes from the ViewModel.
            SocialAccountsViewModel2(
                analytics = analytics,
                plansAndFeaturesUseCases = remoteParameters,
                drasaRel = drasaRel,
                socialProfileUseCases = socialProfileUseCases,
                initialState = SocialAccountsViewModel2.SocialAccountsState(errorMessage = null)
            )
        }

        // The Boolean is ignored; every add-network click only pops the current entry.
        val showFBReAuth: (Boolean) -> Unit = {
            navController.popBackStack()
        }

        SocialAccountsScreen(
            navController = navController,
            viewModel = viewModel,
            onAddNetworkClick = showFBReAuth
        )
    }

    composable<SocialPostRoute.ManageSocialAccountSettings> { backStackEntry ->
        val networkUserId = backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().networkUserId
        val preSelectAllProfiles =
            backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().preSelectAllProfiles
        val socialNetwork = backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().networkType
        val listInstagramProfilesForFBAccount =
            backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>().listInstagramProfilesForFBAccount
        // With a blank id the entry stays on the back stack but renders no content.
        if (networkUserId.isBlank()) {
            AppLog.error(
                "Network user ID is blank, cannot navigate to manage social account settings."
            )
            return@composable
        }
        // The route arguments seed the initial state only when the ViewModel is first created for
        // this entry.
        val viewModel: SocialAccountsViewModel = viewModel {
            SocialAccountsViewModel(
                analytics = analytics,
                plansAndFeaturesUseCases = remoteParameters,
                socialProfileUseCases = socialProfileUseCases,
                initialState = SocialAccountsViewModel.UiState(
                    networkUserId = networkUserId,
                    networkType = socialNetwork,
                    preSelectProfiles = preSelectAllProfiles,
                    listInstagramProfilesForFBAccount = listInstagramProfilesForFBAccount
                )
            )
        }
        ManageSocialAccountsScreen(
            navController = navController,
            viewModel = viewModel
        )
    }
}
