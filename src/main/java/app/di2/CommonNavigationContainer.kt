/*
 * Builds the app's Compose navigation graph: a single NavHost whose destinations cover home, the
 * content generator, the campaigns dashboard, campaign details, engagement metrics, email and
 * social previews, a contact picker, five schedule/send variants, a nested social post graph, the
 * email recommender and an in-app browser. An incoming deep-link Bundle is held in composition
 * state; HandleDeepLinks reads it to either toggle the widgets tutorial drawn on home or jump into
 * the social post flow, and the dashboard receives the same bundle and clears it once handed over.
 * Destinations mostly read their inputs from back-stack entry arguments under fixed string keys.
 * They return results by writing into the previous entry's SavedStateHandle before popping, as the
 * picker and the recommender do, and the schedule screen collects the recommender's values from
 * its own handle.
 */
package app.di2

import android.os.Bundle

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.contains
import androidx.navigation.navigation

import analytics.CompositeAnalytics
import app.campaign.CampaignDetails
import app.campaign.EmailEngagementInfo
import campaign.content.EditorCampaign
import app.campaign.metrics.ContactEngagementScreen
import app.campaign.metrics.ContactsEngagementViewModel
import campaigns.dashboard.CampaignsDashboardScreen
import campaigns.dashboard.Route2 as CampaignsRoute
import app.campaigns.campaignTypeOf
import app.contactlist.ContactListNameViewModel
import contentgenerator.ContentGeneratorScreen
import contentgenerator.ContentGeneratorViewModel
import app.contentgenerator.navigation.ContentGeneratorRoute
import app.dashboard.LocalCampaignsViewModel
import app.email.MessagePart as EmailRecommenderMode
import app.drasarel.DrasaRelService
import app.home.ScreenRoute
import app.home.HomeScreen
import app.home.LocalHomeViewModel
import navigation.chrome.addChromeDestination
import app.navigation.navigateWithArgs
import app.navigation.navigateWithOptions
import app.campaigns.picker.ContactSource
import app.campaigns.picker.PickerScreen
import contact.picker.SegmentPickerViewModel
import contact.picker.SegmentsPickerViewModel
import campaign.preview.CampaignPreviewHtmlScreen
import app.text.CampaignScopes
import app.schedule.ui.CampaignEditViewModel
import app.schedule.ui.ScheduleCampaignScreen
import app.schedule.ui.ScheduleCampaignViewModel
import app.schedule.ui.SendActionType
import app.social.navigation.EditSocialCampaign
import app.social.navigation.SocialPostRoute
import app.social.navigation.addSocialPostGraph
import app.social.network.toSocialNetwork
import social.preview.SocialPreviewScreen
import social.preview.SocialPreviewViewModel
import app.social.ui.SocialAppPreferences
import app.social.ui.SocialRoute
import app.onboarding.WidgetsOnboarding

import com.melvevex.campaigns.email.emailrecommender.EmailRecommenderScreen
import com.melvevex.campaigns.email.emailrecommender.EmailRecommenderViewModel
import com.melvevex.toolkit.model.SocialNetwork
import utils.InAppNotification
import java.util.UUID
import kotlinx.coroutines.flow.filterNotNull

/**
 * Root composable that owns the two pieces of shared state, the pending deep link and the widgets
 * tutorial flag, and passes them, with setters, to the route builders that need them. Every other
 * dependency is forwarded untouched from the config holders to the individual route builders.
 */
@Composable
fun CommonNavigationContainer(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    useCasesConfig: UseCasesConfig,
    accountPreferences: AccountPreferences,
    navigationCallbacks: NavigationCallbacks,
    appConfig: AppConfig,
    privileges: Privileges,
    drasaRel: DrasaRelService,
    socialAppPreferences: SocialAppPreferences,
    optionalParams: OptionalParams = OptionalParams()
) {
    // Remembered per incoming optionalParams.deepLink, so a consumed link stays cleared across
    // recompositions.
    var deepLink: Bundle? by remember(optionalParams.deepLink) { mutableStateOf(optionalParams.deepLink) }
    // rememberSaveable keeps the flag across configuration changes. It is set from a deep link and
    // cleared by the home screen's back handler or by dismissing the onboarding.
    var showWidgetsTutorial by rememberSaveable { mutableStateOf(false) }

    // Reads the same deepLink state that the dashboard later sets to null; that change restarts
    // the effect inside with a null key, which then does nothing.
    HandleDeepLinks(
        deepLink = deepLink,
        onShowWidgetsTutorial = { showWidgetsTutorial = it },
        navController = navigationConfig.navController,
        analytics = coreServices.analytics
    )

    // Destinations are registered in the builder lambda below; which one appears first is decided
    // by navigationConfig.startingDestination.
    NavHost(
        navController = navigationConfig.navController,
        startDestination = navigationConfig.startingDestination,
        modifier = optionalParams.modifier
    ) {
        // Home gets the current flag value and a setter that writes back into the saveable state
        // above.
        addHomeScreenRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            navigationCallbacks = navigationCallbacks,
            showWidgetsTutorial = showWidgetsTutorial,
            onShowWidgetsTutorialChange = { showWidgetsTutorial = it }
        )
        addContentGeneratorRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            useCasesConfig = useCasesConfig,
            accountPreferences = accountPreferences,
            privileges = privileges,
            navigationCallbacks = navigationCallbacks
        )
        // The dashboard receives the pending link and a callback that clears the shared state, so
        // the link is delivered to it at most once per incoming bundle.
        addCampaignsDashboardRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            navigationCallbacks = navigationCallbacks,
            pendingDeepLink = deepLink,
            onDeepLinkConsumed = { deepLink = null }
        )
        addCampaignDetailsRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices
        )
        addMetricEngagementsRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            navigationCallbacks = navigationCallbacks,
            drasaRel = drasaRel
        )
        addCampaignPreviewRoute(
            navigationConfig = navigationConfig,
            useCasesConfig = useCasesConfig
        )
        addCampaignPickerRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            useCasesConfig = useCasesConfig,
            appConfig = appConfig,
            privileges = privileges
        )
        // The five schedule registrations share one builder and differ only in route, the argument
        // key the EditorCampaign is read from, and the SendActionType; for example the send-now
        // route reads its campaign from "sendNowCampaign" and builds its view model with SEND_NOW.
        addCampaignScheduleRoute(
            CampaignsRoute.ScheduleCampaign.route, "scheduleCampaign", SendActionType.SCHEDULE,
            navigationConfig, coreServices, useCasesConfig, accountPreferences, appConfig, privileges, drasaRel
        )
        addCampaignScheduleRoute(
            CampaignsRoute.SendNow.route, "sendNowCampaign", SendActionType.SEND_NOW,
            navigationConfig, coreServices, useCasesConfig, accountPreferences, appConfig, privileges, drasaRel
        )
        addCampaignScheduleRoute(
            CampaignsRoute.EmailSettings.route, "emailSettings", SendActionType.EMAIL_SETTINGS,
            navigationConfig, coreServices, useCasesConfig, accountPreferences, appConfig, privileges, drasaRel
        )
        // Registers the nested social post graph, which is also the target of the social
        // create-post deep link.
        addSocialGraph(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            useCasesConfig = useCasesConfig,
            accountPreferences = accountPreferences,
            appConfig = appConfig,
            socialAppPreferences = socialAppPreferences,
            navigationCallbacks = navigationCallbacks
        )
        addSocialPreviewRoute(
            navigationConfig = navigationConfig,
            coreServices = coreServices,
            appConfig = appConfig,
            socialAppPreferences = socialAppPreferences,
            navigationCallbacks = navigationCallbacks
        )
        addCampaignScheduleRoute(
            CampaignsRoute.ResendToNonOpeners.route, "resendToNonOpeners", SendActionType.RESEND_NON_OPENERS,
            navigationConfig, coreServices, useCasesConfig, accountPreferences, appConfig, privileges, drasaRel
        )
        addCampaignScheduleRoute(
            CampaignsRoute.Resend.route, "resend", SendActionType.RESEND,
            navigationConfig, coreServices, useCasesConfig, accountPreferences, appConfig, privileges, drasaRel
        )
        addEmailRecommenderRoute(
            navigationConfig = navigationConfig,
            useCasesConfig = useCasesConfig,
            appConfig = appConfig
        )
        // In-app browser target used by the dashboard and the picker through
        // CampaignsRoute.Browser.createRoute.
        addChromeDestination(CampaignsRoute.Browser.route)
    }
}

/**
 * Inspects a deep-link bundle and acts on at most one of two keys, either the widgets tutorial
 * flag or the social create-post network.
 */
@Composable
private fun HandleDeepLinks(
    deepLink: Bundle?,
    onShowWidgetsTutorial: (Boolean) -> Unit,
    navController: NavHostController,
    analytics: CompositeAnalytics
) {
    // Keyed on the bundle instance, so the block runs again only when a different bundle arrives
    // or the state is cleared to null.
    LaunchedEffect(deepLink) {
        deepLink?.let { bundle ->
            if (bundle.containsKey("showWidgetsTutorialExtra")) {
                // Bundle.getBoolean returns false when the stored value is not a boolean, so a
                // present key can also switch the tutorial off.
                val showTutorial = bundle.getBoolean("showWidgetsTutorialExtra")
                onShowWidgetsTutorial(showTutorial)
                if (showTutorial) {
                    // The onboarding screen view is tracked only when the tutorial is being shown,
                    // not when the link hides it.
                    analytics.trackScreen("S:Widgets Onboarding")
                }
            } else if (bundle.containsKey("social_create_post_key")) {
                handleSocialCreatePost(bundle, navController)
            }
        }
    }
}

/**
 * Opens the social post flow for the network named in the bundle, or the platform selector when no
 * usable network is given.
 */
private fun handleSocialCreatePost(
    bundle: Bundle,
    navController: NavHostController
) {
    // A missing string, or a null from toSocialNetwork, falls back to UNKNOWN, which routes to the
    // platform selector below.
    val selectedNetwork = bundle.getString("social_create_post_key")?.toSocialNetwork() ?: SocialNetwork.UNKNOWN
    // Removing the key from the bundle means a later check of this same bundle, for example by the
    // dashboard that receives it, no longer finds the create-post request.
    bundle.remove("social_create_post_key")
    if (selectedNetwork == SocialNetwork.UNKNOWN) {
        // With no known network the user first picks a platform.
        navController.navigate(SocialPostRoute.PlatformSelector) {
            val dashboard = CampaignsRoute.Dashboard
            // The contains check asks whether the graph has a destination with the dashboard
            // route. When it does, everything above the dashboard is popped so back returns there;
            // when it does not, popUpTo targets the selector itself inclusively, which removes an
            // earlier copy of it if one is on the back stack.
            if (dashboard.route in navController.graph) {
                popUpTo(dashboard.route)
            } else {
                popUpTo<SocialPostRoute.PlatformSelector> { inclusive = true }
            }
        }
        return
    }
    // Navigates to the nested graph registered with navigation<EditSocialCampaign>, whose start
    // destination is the social editor; the back-stack handling mirrors the selector branch above.
    navController.navigate(EditSocialCampaign(selectedNetwork, null, null)) {
        val dashboard = CampaignsRoute.Dashboard
        if (dashboard.route in navController.graph) {
            popUpTo(dashboard.route)
        } else {
            popUpTo<EditSocialCampaign> { inclusive = true }
        }
    }
}

/**
 * Reports whether an entry for the route is on the back stack by calling getBackStackEntry, which
 * throws when nothing matches, and turning any throwable into false. The social graph's exit
 * handler uses it to choose between popping back to the dashboard and opening the library.
 */
fun NavHostController.hasBackStackEntry(route: String): Boolean {
    return try {
        getBackStackEntry(route)
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Home destination; it draws the home screen and, while the shared flag is true, the widgets
 * onboarding, with back and dismiss both clearing the flag.
 */
private fun NavGraphBuilder.addHomeScreenRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    navigationCallbacks: NavigationCallbacks,
    showWidgetsTutorial: Boolean,
    onShowWidgetsTutorialChange: (Boolean) -> Unit
) {
    composable(ScreenRoute.HomeRoute.route) {
        val homeViewModel = LocalHomeViewModel.current
        // The back handler is enabled only while the tutorial shows, so back closes the tutorial
        // instead of leaving home; otherwise back falls through to normal navigation.
        BackHandler(showWidgetsTutorial) {
            onShowWidgetsTutorialChange(false)
        }
        // Recent-campaign taps are tracked with id, category and status, then open the details
        // route with the CampaignDetails stored under "campaignDetails", the key that
        // addCampaignDetailsRoute reads.
        HomeScreen(
            navController = navigationConfig.navController,
            vm = homeViewModel.state,
            analytics = coreServices.analytics,
            campaignUIRegistry = navigationConfig.campaignUIRegistry,
            onNavigateToCampaignScreen = navigationCallbacks.navigateToCampaignScreen,
            onNavigateToLibraryScreen = navigationCallbacks.navigateToLibraryScreen,
            onNavigationIconClicked = {
                navigationCallbacks.showSideNav()
            },
            onItemClicked = { campaignDetails ->
                coreServices.analytics.trackEventWithProperties(
                    "U:Recent Campaign Tapped",
                    mapOf(
                        "campaignId" to campaignDetails.campaignId,
                        "category" to campaignTypeOf(campaignDetails.type).name,
                        "status" to campaignDetails.status.name
                    )
                )
                navigationConfig.navController.navigateWithArgs(
                    CampaignsRoute.Details.route,
                    bundleOf("campaignDetails" to campaignDetails)
                )
            }
        )
        // Composed after HomeScreen and only while the flag is true.
        if (showWidgetsTutorial) {
            WidgetsOnboarding(
                onDismissRequest = {
                    onShowWidgetsTutorialChange(false)
                }
            )
        }
    }
}

/**
 * Content generator destination; when generation completes it leaves this graph through the
 * campaigns callback, carrying the new campaign id.
 */
private fun NavGraphBuilder.addContentGeneratorRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    useCasesConfig: UseCasesConfig,
    accountPreferences: AccountPreferences,
    privileges: Privileges,
    navigationCallbacks: NavigationCallbacks
) {
    composable(ContentGeneratorRoute.ContentGenerator.route) {
        // The viewModel initializer runs only when no view model exists yet in the current
        // back-stack entry's store, so the dependencies captured here are those from the first
        // composition of the entry.
        val viewModel = viewModel {
            ContentGeneratorViewModel(
                analytics = coreServices.analytics,
                userAccountStatusPref = accountPreferences.userAccountStatusPref,
                contentGeneratorPrivileges = privileges.contentGeneratorPrivileges,
                generateText = useCasesConfig.contentGeneratorUseCases.generateTextUseCase,
                generateEmailTextUseCase = useCasesConfig.contentGeneratorUseCases.generateEmailTextUseCase,
                generateEmailPreviewUseCase = useCasesConfig.contentGeneratorUseCases.generateEmailPreviewUseCase,
                generateObriLixUseCase = useCasesConfig.contentGeneratorUseCases.generateObriLixUseCase,
                userAccessValidator = privileges.userAccessValidator,
                contentGeneratorConfig = privileges.contentGeneratorConfig
            )
        }
        // Only the first argument of the completion callback is used; the new campaign's id is
        // taken from it.
        ContentGeneratorScreen(viewModel, navigationConfig.navController, false) { generated, _, _ ->
            navigationCallbacks.navigateToCampaignScreen(
                Bundle().apply {
                    // The campaigns screen reads the new campaign id and the referrer from these
                    // keys, and its details open the new email in the editor.
                    putString("campaign_id", generated.campaignId)
                    putString("referrer", "create_campaign_flow")
                }
            )
        }
    }
}

/**
 * Dashboard destination; it shows the campaigns list, hands over any pending deep link once, and
 * opens campaign details.
 */
private fun NavGraphBuilder.addCampaignsDashboardRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    navigationCallbacks: NavigationCallbacks,
    pendingDeepLink: Bundle?,
    onDeepLinkConsumed: () -> Unit
) {
    composable(CampaignsRoute.Dashboard.route) {
        val campaignsViewModel = LocalCampaignsViewModel.current
        // Keyed on the pending link, so a newly arrived pending link replaces the remembered one.
        var deeplinkBundle by remember(pendingDeepLink) { mutableStateOf(pendingDeepLink) }
        // LaunchedEffect(true) runs once each time the destination enters composition, so the
        // screen view is tracked per visit rather than per recomposition.
        LaunchedEffect(true) {
            coreServices.analytics.trackScreen("S:Campaigns Dashboard")
        }
        CampaignsDashboardScreen(
            vm = campaignsViewModel.state,
            bundle = deeplinkBundle,
            onNavigationIconClicked = { navigationCallbacks.showSideNav() },
            onOpenWebUrl = { uri ->
                navigationConfig.navController.navigate(CampaignsRoute.Browser.createRoute(uri))
            },
            onItemClicked = { campaignDetails ->
                coreServices.analytics.trackEventWithProperties(
                    "U:Campaign Tapped",
                    mapOf(
                        "campaignId" to campaignDetails.campaignId,
                        "category" to campaignTypeOf(campaignDetails.type).name,
                        "status" to campaignDetails.status.name
                    )
                )
                val bundle = bundleOf("campaignDetails" to campaignDetails)
                navigationConfig.navController.navigateWithOptions(CampaignsRoute.Details.route, bundle) {
                    // Non-inclusive popUpTo keeps the dashboard and removes whatever is above it,
                    // so back from details returns straight to the dashboard.
                    popUpTo(CampaignsRoute.Dashboard.route)
                }
            }
        )
        // The deep link is handed to the dashboard only once
        LaunchedEffect(true) {
            // The parent copy is cleared before the local one, so that if the remembered value is
            // re-keyed in a later recomposition it reads null.
            onDeepLinkConsumed()
            deeplinkBundle = null
        }
    }
}

private fun NavGraphBuilder.addCampaignDetailsRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices
) {
    // Details destination; it reads its CampaignDetails from the current entry's arguments and
    // renders nothing when they are missing.
    composable(CampaignsRoute.Details.route) {
        val details = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getParcelable<CampaignDetails>("campaignDetails")
            ?: return@composable
        val extras = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getParcelable<Bundle>("extras")
        // The extras are removed after being read, so later recompositions of this destination
        // read null and pass a null bundle; a non-null extras bundle reaches DetailsScreen only on
        // the first composition of the entry.
        navigationConfig.navController.currentBackStackEntry?.arguments?.remove("extras")
        LaunchedEffect(true) {
            coreServices.analytics.trackScreen("S:Campaign Details")
        }
        // The details UI itself comes from the campaign UI registry supplied through the
        // navigation config.
        navigationConfig.campaignUIRegistry.DetailsScreen(
            navHostController = navigationConfig.navController,
            campaign = details,
            modifier = Modifier,
            bundle = extras
        )
    }
}

/**
 * Engagement metrics destination for one email activity, built from the EmailEngagementInfo
 * argument.
 */
private fun NavGraphBuilder.addMetricEngagementsRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    navigationCallbacks: NavigationCallbacks,
    drasaRel: DrasaRelService
) {
    composable(CampaignsRoute.MetricEngagements.route) {
        val engagementInfo = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getParcelable<EmailEngagementInfo>("activityEngagementInfo")
            ?: return@composable
        // The engagement info captured at first creation stays in the view model for the life of
        // the back-stack entry.
        val viewModel = viewModel {
            ContactsEngagementViewModel(
                analytics = coreServices.analytics,
                campaignManager = coreServices.campaignManager,
                activityEngagementInfo = engagementInfo,
                drasaRel = drasaRel
            )
        }
        // Contact ids arrive as strings; UUID.fromString throws IllegalArgumentException if one is
        // not in UUID text form.
        ContactEngagementScreen(
            viewModel = viewModel.engagement,
            navHostController = navigationConfig.navController,
            onNavigateToContactDetails = { navigationCallbacks.navigateToContactDetailScreen(UUID.fromString(it)) }
        )
    }
}

private fun NavGraphBuilder.addCampaignPreviewRoute(
    navigationConfig: NavigationConfig,
    useCasesConfig: UseCasesConfig
) {
    // HTML preview of an email activity; without a "primaryActivityId" argument the destination
    // renders nothing.
    composable(CampaignsRoute.Preview.route) {
        val primaryActivityId = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getString("primaryActivityId")
            ?: return@composable
        CampaignPreviewHtmlScreen(
            navigation = navigationConfig.navController,
            getObriLixPreviewUseCase = useCasesConfig.campaignUseCases.getObriLixPreviewUseCase,
            activityId = primaryActivityId
        )
    }
}

/**
 * Contact picker destination; it edits a segment and a set of contact lists and returns the
 * selection to the screen below it.
 */
private fun NavGraphBuilder.addCampaignPickerRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    useCasesConfig: UseCasesConfig,
    appConfig: AppConfig,
    privileges: Privileges
) {
    composable(CampaignsRoute.Picker.route) {
        // A missing mode ends composition early, but ContactSource.valueOf throws
        // IllegalArgumentException for a string that names no constant.
        val mode = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getString("mode")
            ?.let { ContactSource.valueOf(it) }
            ?: return@composable
        // For example "42" becomes 42L, while a missing or non-numeric value gives null, meaning
        // no preselected segment.
        val preselectedSegment = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getString("selectedSegmentId")
            ?.toLongOrNull()
        // The ids arrive as one comma-separated string, for example "a,b" gives ["a","b"]; an
        // empty string gives a one-element list holding an empty string.
        val preselectedLists = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getString("selectedContactListsIds")
            ?.split(",")
        // The initial state, seeded with the preselected lists and segment, is used only when the
        // view model is first created; the screen works with its store property.
        val segmentsState = viewModel {
            SegmentsPickerViewModel(
                remoteParameters = appConfig.remoteParameters,
                getSegmentsUseCase = useCasesConfig.contactUseCases.getSegmentsUseCase,
                getContactListsUseCase = useCasesConfig.contactUseCases.getContactListsUseCase,
                initialState = SegmentPickerViewModel.State(
                    false,
                    emptyList(),
                    emptyList(),
                    selectedContactLists = preselectedLists?.toSet() ?: emptySet(),
                    selectedSegmentId = preselectedSegment
                )
            )
        }.store
        val listNameState = viewModel {
            ContactListNameViewModel(
                analytics = coreServices.analytics,
                createContactListUseCase = useCasesConfig.contactUseCases.createContactListUseCase,
                getContactListUseCase = useCasesConfig.contactUseCases.getContactListUseCase,
                updateContactListUseCase = useCasesConfig.contactUseCases.updateContactListUseCase
            )
        }.state
        // Done and back both return the selection. The result key is selectedContactListIds,
        // spelled differently from the incoming selectedContactListsIds argument, so the screen
        // below reads results under the former.
        PickerScreen(
            contactSource = mode,
            campaignPrivileges = privileges.campaignPrivileges,
            reactor = segmentsState,
            contactListRenameReactor = listNameState,
            onDoneTapped = { segmentId, updatedSelectedContactListsIds ->
                navigationConfig.navController
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.apply {
                        // Values are written before popBackStack so the previous entry holds them
                        // when it resumes; if there is no previous entry the write is skipped and
                        // only the pop happens.
                        this["selectedSegmentId"] = segmentId
                        this["selectedContactListIds"] = updatedSelectedContactListsIds
                    }
                navigationConfig.navController.popBackStack()
            },
            onBackPressed = { segmentId, updatedSelectedContactListsIds ->
                navigationConfig.navController
                    .previousBackStackEntry
                    ?.savedStateHandle
                    ?.apply {
                        // Back also writes the current selection, so edits made before leaving
                        // with back are kept.
                        this["selectedSegmentId"] = segmentId
                        this["selectedContactListIds"] = updatedSelectedContactListsIds
                    }
                navigationConfig.navController.popBackStack()
            },
            onOpenWebUrl = { url ->
                navigationConfig.navController.navigate(CampaignsRoute.Browser.createRoute(url))
            }
        )
    }
}

/**
 * One builder serves schedule, send now, email settings, resend to non-openers and resend; the
 * send mode is fixed per route by actionType.
 */
private fun NavGraphBuilder.addCampaignScheduleRoute(
    route: String,
    campaignKey: String,
    actionType: SendActionType,
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    useCasesConfig: UseCasesConfig,
    accountPreferences: AccountPreferences,
    appConfig: AppConfig,
    privileges: Privileges,
    drasaRel: DrasaRelService
) {
    composable(route) {
        // The argument key differs per route; without a campaign under it the destination renders
        // nothing.
        val campaign = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getParcelable<EditorCampaign>(campaignKey)
            ?: return@composable
        // Arguments are positional, so their order must match ScheduleCampaignViewModel's
        // constructor. The negated hasScope value is true when the user lacks the send scope.
        val viewModel = viewModel {
            ScheduleCampaignViewModel(
                coreServices.analytics,
                campaign,
                drasaRel,
                accountPreferences.authEmailGroupPref,
                accountPreferences.accountEmailsPref,
                accountPreferences.accountInfoPref,
                accountPreferences.userAccountStatusPref,
                accountPreferences.campaignsUserPreferences,
                !privileges.userAccessValidator.hasScope(CampaignScopes.sendScope),
                accountPreferences.authInfoConfig,
                appConfig.remoteParameters,
                useCasesConfig.campaignUseCases.getCampaignActivityUseCase,
                useCasesConfig.campaignUseCases.getAccountEmailAddressesUseCase,
                useCasesConfig.campaignUseCases.addOrUpdatePhysicalAddressUseCase,
                useCasesConfig.campaignUseCases.saveAndScheduleCampaignUseCase,
                useCasesConfig.campaignUseCases.getResendToNonOpenersUseCase,
                useCasesConfig.campaignUseCases.createResendToNonOpenersUseCase,
                useCasesConfig.campaignUseCases.deleteResendToNonOpenersUseCase,
                useCasesConfig.campaignUseCases.checkEmailSendAllowanceUseCase,
                useCasesConfig.campaignUseCases.submitEmailRecFeedbackUseCase,
                useCasesConfig.contactUseCases.getSegmentsUseCase,
                useCasesConfig.contactUseCases.getContactListsUseCase,
                useCasesConfig.campaignUseCases.saveCampaignDetailsUseCase,
                useCasesConfig.campaignUseCases.sendVerificationEmailUseCase,
                privileges.campaignPrivileges,
                appConfig.moshi,
                actionType
            )
        }
        // The suggestions the recommender inserted (route `recommend?`) come back into the settings' fields.
        val handle = it.savedStateHandle
        // For each key a collector watches this entry's SavedStateHandle. filterNotNull skips the
        // initial null, and each value is removed after reading so it is applied once; for example
        // a written "recommendedSubjectLine" of "Spring sale" becomes SetSetting(SUBJECT, "Spring
        // sale", suggested = true).
        listOf("recommendedSubjectLine" to CampaignEditViewModel.Setting.SUBJECT,
            "recommendedPreheader" to CampaignEditViewModel.Setting.PREHEADER).forEach { (key, setting) ->
            LaunchedEffect(handle, key) {
                handle.getStateFlow<String?>(key, null).filterNotNull().collect { text ->
                    handle.remove<String>(key)
                    viewModel.state.actions.accept(CampaignEditViewModel.EditorAction.SetSetting(setting, text, suggested = true))
                }
            }
        }
        ScheduleCampaignScreen(
            navController = navigationConfig.navController,
            state = viewModel.state,
            onBackPress = { navigationConfig.navController.popBackStack() }
        )
    }
}

/**
 * Nested social graph, addressed by the EditSocialCampaign type and starting at the editor; its
 * exit handler decides where the user lands afterwards.
 */
private fun NavGraphBuilder.addSocialGraph(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    useCasesConfig: UseCasesConfig,
    accountPreferences: AccountPreferences,
    appConfig: AppConfig,
    socialAppPreferences: SocialAppPreferences,
    navigationCallbacks: NavigationCallbacks
) {
    navigation<EditSocialCampaign>(startDestination = SocialPostRoute.Editor(null, null, null)) {
        addSocialPostGraph(
            navController = navigationConfig.navController,
            analytics = coreServices.analytics,
            moshi = appConfig.moshi,
            remoteParameters = appConfig.remoteParameters,
            drasaRelService = appConfig.drasaRel,
            accountInfoPref = accountPreferences.accountInfoPref,
            socialAppPreferences = socialAppPreferences,
            userAgent = appConfig.userAgent,
            accessToken = appConfig.accessToken,
            socialProfileUseCases = useCasesConfig.socialUseCases.socialProfileUseCases,
            socialCreatePostUseCases = useCasesConfig.socialUseCases.socialPostUseCases,
            videoUseCases = useCasesConfig.socialUseCases.socialVideoUseCases,
            myLibraryUseCases = useCasesConfig.myLibraryUseCases,
            onExitClicked = { isSuccess ->
                if (isSuccess) {
                    // After a successful exit, the app pops back to the dashboard, keeping it,
                    // when the dashboard is on the back stack; otherwise it opens the library
                    // through the callback with null.
                    val dashboard = CampaignsRoute.Dashboard
                    if (navigationConfig.navController.hasBackStackEntry(dashboard.route)) {
                        navigationConfig.navController.popBackStack(dashboard.route, false)
                    } else {
                        navigationCallbacks.navigateToLibraryScreen(null)
                    }
                } else {
                    // Leave the whole social graph
                    navigationConfig.navController.popBackStack(
                        navigationConfig.navController.currentBackStackEntry?.destination?.parent?.id ?: 0,
                        true
                    )
                }
            },
            onFinish = { navigationCallbacks.navigateToCampaignScreen(null) }
        )
    }
}

/**
 * Social campaign preview destination; it needs a "campaignId" argument and renders nothing
 * without one.
 */
private fun NavGraphBuilder.addSocialPreviewRoute(
    navigationConfig: NavigationConfig,
    coreServices: CoreServices,
    appConfig: AppConfig,
    socialAppPreferences: SocialAppPreferences,
    navigationCallbacks: NavigationCallbacks
) {
    composable(SocialRoute.SocialPreview.route) {
        val campaignId = navigationConfig.navController.currentBackStackEntry?.arguments
            ?.getString("campaignId")
            ?: return@composable
        val viewModel = viewModel {
            SocialPreviewViewModel(
                analytics = coreServices.analytics,
                remoteParameters = appConfig.remoteParameters,
                socialAppPreferences = socialAppPreferences,
                userAgent = appConfig.userAgent,
                token = appConfig.accessToken
            )
        }
        // Preview errors are shown as an in-app error notification; the callback's second value is
        // ignored.
        SocialPreviewScreen(
            viewModel,
            socialCampaignId = campaignId,
            containerColor = MaterialTheme.colorScheme.surface,
            onBackNavigation = { navigationConfig.navController.popBackStack() },
            onPreviewError = { message, _ -> navigationCallbacks.showMessage(message, InAppNotification.Type.ERROR) }
        )
    }
}

/**
 * Email recommender destination for subject and preheader suggestions; the chosen texts go back to
 * the screen below through its SavedStateHandle.
 */
private fun NavGraphBuilder.addEmailRecommenderRoute(
    navigationConfig: NavigationConfig,
    useCasesConfig: UseCasesConfig,
    appConfig: AppConfig
) {
    // Activity id, account name and mode are required and end composition early when missing;
    // EmailRecommenderMode.valueOf throws for a mode string that names no constant.
    composable(CampaignsRoute.Recommend.route) { backStackEntry ->
        val activityId = backStackEntry.arguments
            ?.getString("activityId")
            ?: return@composable
        val accountName = backStackEntry.arguments
            ?.getString("accountName")
            ?: return@composable
        val mode = backStackEntry.arguments
            ?.getString("mode")
            ?.let { EmailRecommenderMode.valueOf(it) }
            ?: return@composable
        // The current subject and preheader are optional and default to empty strings via orEmpty.
        val headerText = backStackEntry.arguments
            ?.getString("subject")
            .orEmpty()
        val bodyText = backStackEntry.arguments
            ?.getString("preheader")
            .orEmpty()
        val viewModel = viewModel {
            EmailRecommenderViewModel(
                activityId = activityId,
                accountName = accountName,
                type = mode,
                subject = headerText,
                preheader = bodyText,
                getSubjectPreheaderRecsUseCase = useCasesConfig.campaignUseCases.getSubjectPreheaderRecsUseCase,
                remoteParameters = appConfig.remoteParameters
            )
        }
        EmailRecommenderScreen(
            vm = viewModel,
            onClose = { navigationConfig.navController.popBackStack() },
            onInsert = { recommendedSubjectLine, recommendedPreheader ->
                navigationConfig.navController.previousBackStackEntry?.savedStateHandle?.apply {
                    // Blank suggestions are not written, so the schedule screen's collector leaves
                    // that field alone; for example subject "New arrivals" with preheader "  "
                    // writes only recommendedSubjectLine.
                    if (recommendedSubjectLine.isNotBlank()) {
                        this["recommendedSubjectLine"] = recommendedSubjectLine
                    }
                    if (recommendedPreheader.isNotBlank()) {
                        this["recommendedPreheader"] = recommendedPreheader
                    }
                }
                navigationConfig.navController.popBackStack()
            }
        )
    }
}
