/*
 * Registers the social post flow's destinations on a navigation graph and wires each one to its
 * screen and view model. Each destination reads its arguments from its typed SocialPostRoute and
 * builds its view model through viewModel, which ties it to the back stack entry. The route is
 * therefore read into the initial state only when that entry's view model is first made. The
 * platform selector pushes the editor, the editor pushes the preview, and back actions pop the
 * stack. addSocialPostGraph reuses the same destinations and maps the editor's exit onto its own
 * two callbacks.
 */
package app.social.navigation

import analytics.CompositeAnalytics
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.editor.SocialPostEditorScreen
import app.social.editor.SocialPostPlatformSelectorScreen
import app.social.editor.SocialPostViewModel
import app.social.ui.SocialAppPreferences
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.social4.ManageSocialAccountsScreen
import app.social4.SocialAccountsScreen
import app.social4.SocialAccountsViewModel
import app.social4.SocialAccountsViewModel2
import app.util2.AppLog
import com.melvevex.account.AccountInfo
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import social.preview.SocialPreviewScreen
import social.preview.SocialPreviewViewModel

/**
 * The social post flow's destinations (SocialPostRoute). onEditorExit gets true when the flow ends
 * with a post, false when the user leaves it.
 */
fun NavGraphBuilder.addSocialPostDestinations(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    accountInfoPref: Preference<*>,
    drasaRel: DrasaRelService,
    moshi: Moshi,
    socialAppPreferences: SocialAppPreferences,
    userAgent: UserAgentProvider,
    accessToken: () -> String,
    socialProfileUseCases: SocialProfileUseCases,
    socialPostUseCases: SocialPostUseCases,
    socialVideoUseCases: SocialVideoUseCases,
    libraryUseCases: LibraryUseCases,
    onEditorExit: (Boolean) -> Unit,
    onNavigateToCampaigns: () -> Unit,
) {
    // Choosing a network pushes the editor with only the network passed, so the campaign ids keep
    // the route's defaults. Back pops the selector itself.
    composable<SocialPostRoute.PlatformSelector> {
        SocialPostPlatformSelectorScreen(
            onBackPressed = { navController.popBackStack() },
            onEnterScreen = {},
            onSocialNetworkSelected = { navController.navigate(SocialPostRoute.Editor(it)) },
        )
    }

    // The view model belongs to this back stack entry. When the preview is popped, the editor's
    // state is kept and not rebuilt from the route.
    composable<SocialPostRoute.Editor> { backStackEntry ->
        val route = backStackEntry.toRoute<SocialPostRoute.Editor>()
        // With no network in the route the editor starts on the view model's default, Facebook.
        @Suppress("UNCHECKED_CAST")
        val viewModel = viewModel(
            initializer = CampaignViewModelFactory(
                analytics, remoteParameters, drasaRel, moshi, accountInfoPref as Preference<AccountInfo?>,
                socialPostUseCases, socialProfileUseCases, socialVideoUseCases, libraryUseCases,
                SocialPostViewModel.EditorState(
                    network = route.socialNetwork ?: SocialNetwork.FACEBOOK,
                    campaignId = route.campaignId,
                    copyFromCampaignId = route.copyCampaignId,
                ),
            )
        )
        // The preview is pushed on top of the editor, so the editor stays below it. The campaign
        // id and the post content, already serialized to JSON, travel in the preview's route.
        // onExit is handed on unchanged.
        SocialPostEditorScreen(
            vm = viewModel,
            onShowPreview = { campaignId, json -> navController.navigate(SocialPostRoute.Preview(campaignId, json)) },
            onExit = onEditorExit,
            onExitToCampaigns = onNavigateToCampaigns,
        )
    }

    // The preview takes all of its input from the route, the campaign id and the post JSON, and
    // nothing from the editor's view model.
    composable<SocialPostRoute.Preview> { backStackEntry ->
        val route = backStackEntry.toRoute<SocialPostRoute.Preview>()
        // The access token is passed as the function itself and not as its current value. Each
        // call the view model makes asks the provider again instead of reusing a value taken here.
        val viewModel = viewModel {
            SocialPreviewViewModel(
                analytics = analytics,
                remoteParameters = remoteParameters,
                socialAppPreferences = socialAppPreferences,
                userAgent = userAgent,
                token = accessToken
            )
        }
        // The error handler only logs the message and ignores its second argument.
        SocialPreviewScreen(
            viewModel,
            socialCampaignId = route.campaignId,
            socialPostContent = route.socialPostContentJson,
            onBackNavigation = { navController.popBackStack() },
            onPreviewError = { message, _ -> AppLog.error(message) }
        )
    }

    // This accounts view model starts from State() with no autoConnectPlatform passed.
    // SocialSettingsScreen, by contrast, passes its opened platform.
    composable<SocialPostRoute.SocialAccountsSettings> {
        val viewModel = viewModel {
            SocialAccountsViewModel2(
                analytics = analytics,
                remoteParameters = remoteParameters,
                drasaRel = drasaRel,
                socialProfileUseCases = socialProfileUseCases,
                initialState = SocialAccountsViewModel2.State()
            )
        }
        // The add-network callback pops this destination and ignores the Boolean it is given.
        SocialAccountsScreen(
            navController = navController,
            viewModel = viewModel,
            onAddNetworkClick = { navController.popBackStack() }
        )
    }

    // The account to manage comes entirely from the route: its network user id and type, whether
    // all profiles start selected, and whether Instagram profiles are listed under a Facebook
    // account.
    composable<SocialPostRoute.ManageSocialAccountSettings> { backStackEntry ->
        val route = backStackEntry.toRoute<SocialPostRoute.ManageSocialAccountSettings>()
        val viewModel = viewModel {
            SocialAccountsViewModel(
                analytics = analytics,
                remoteParameters = remoteParameters,
                socialProfileUseCases = socialProfileUseCases,
                initialState = SocialAccountsViewModel.State(
                    networkUserId = route.networkUserId,
                    networkType = route.networkType,
                    preSelectProfiles = route.preSelectAllProfiles,
                    listInstagramProfilesForFBAccount = route.listInstagramProfilesForFBAccount
                )
            )
        }
        ManageSocialAccountsScreen(navController = navController, vm = viewModel)
    }
}

/**
 * The social post flow inside campaign creation: the same destinations, ending in onFinish after a
 * post and in onExitClicked when the user leaves.
 */
fun NavGraphBuilder.addSocialPostGraph(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    moshi: Moshi,
    remoteParameters: CompositeConfigSource,
    drasaRelService: DrasaRelService,
    accountInfoPref: Preference<*>,
    socialAppPreferences: SocialAppPreferences,
    userAgent: UserAgentProvider,
    accessToken: () -> String,
    socialProfileUseCases: SocialProfileUseCases,
    socialCreatePostUseCases: SocialPostUseCases,
    videoUseCases: SocialVideoUseCases,
    myLibraryUseCases: LibraryUseCases,
    onExitClicked: (Boolean) -> Unit,
    onFinish: () -> Unit,
) {
    // A finished post ends in onFinish, and so does the editor's exit to campaigns. Leaving
    // without posting calls onExitClicked, always with false, so onExitClicked never receives true
    // from this graph.
    addSocialPostDestinations(
        navController, analytics, remoteParameters, accountInfoPref, drasaRelService, moshi, socialAppPreferences,
        userAgent, accessToken, socialProfileUseCases, socialCreatePostUseCases, videoUseCases, myLibraryUseCases,
        onEditorExit = { posted -> if (posted) onFinish() else onExitClicked(false) },
        onNavigateToCampaigns = onFinish,
    )
}
