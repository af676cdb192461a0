/*
 * Builds the navigation graph for the campaign-creation flow, where each step is a destination
 * keyed by a typed route class and the flow opens on the route given in the navigation params. All
 * steps share that one nav controller: each screen builds its ViewModel from the dependency and
 * use-case bundles, and the social-post graph reuses the same controller so its routes stack on
 * the same back stack. User actions leave the flow only through the callbacks bundle. The flow
 * ends with onFinish(false) from the campaign screen's navigation icon, or with onFinish(true)
 * after a confirmed exit from the social-post graph.
 */
package app.campaign.creation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.activity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import templatepicker.templatePickerScreen
import templatepicker.TemplatePickerViewModel
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import com.melvevex.social.settings.SocialSettingsActivity
import app.compose.StatusBarAppearance
import app.social.navigation.SocialPostRoute
import app.social.navigation.addSocialPostGraph
import app.campaigns.create.CampaignCreateViewModel
import app.campaigns.create.CampaignSelection
import app.campaigns.create.ContentGenerator
import app.campaigns.create.CreateCampaignScreen
import app.campaigns.create.SocialPost
import app.campaigns.create.SocialSettings
import app.campaigns.create.TemplatePicker
import contentgenerator.ContentGeneratorScreen
import contentgenerator.ContentGeneratorViewModel2
import app.inputs.CampaignType

/**
 * Registers five destinations: three composable screens, one nested social-post graph and one
 * activity. Navigating to a route class not registered here fails at runtime.
 */
@Composable
fun CreateCampaignNavigationContainer(
    navigationParams: CreateCampaignNavigationParams,
    dependencies: CreateCampaignDependencies,
    contentGeneratorDependencies: ContentGeneratorDependencies,
    useCases: CampaignUseCases,
    callbacks: CreateCampaignCallbacks,
) {
    // Define the NavHost for navigation between the different steps of the flow
    NavHost(
        navController = navigationParams.navController,
        startDestination = navigationParams.startingDestination,
    ) {
        composable<CampaignSelection> {
            // Each screen builder gets the whole dependency bundle and picks out only the fields
            // its ViewModel needs.
            campaignScreen(dependencies, navigationParams, callbacks)
        }

        // The back-stack entry is passed on so the picker can read its typed route arguments.
        composable<TemplatePicker> { backStackEntry ->
            contentSelectionScreen(backStackEntry, dependencies, useCases, navigationParams, callbacks)
        }
        
        composable<ContentGenerator> {
            // The content generator needs a separate ContentGeneratorDependencies bundle for its
            // generation use cases.
            obriLixScreen(dependencies, contentGeneratorDependencies, navigationParams, callbacks)
        }

        // Entering SocialPostGraph always lands on SocialPostRoute.PlatformSelector. Leaving the graph either
        // asks for exit confirmation or finishes into the library.
        navigation<SocialPost>(startDestination = SocialPostRoute.PlatformSelector) {
            // The exit lambda is routed through onExitConfirmed, so the nested graph never calls
            // onFinish or popBackStack directly.
            addSocialPostGraph(
                navController = navigationParams.navController,
                analytics = dependencies.analytics,
                moshi = dependencies.moshi,
                remoteParameters = dependencies.remoteParameters,
                drasaRelService = dependencies.drasaRel,
                accountInfoPref = dependencies.accountInfoPref,
                socialAppPreferences = dependencies.socialAppPreferences,
                userAgent = dependencies.userAgent,
                accessToken = dependencies.accessToken,
                socialProfileUseCases = useCases.socialProfileUseCases,
                socialCreatePostUseCases = useCases.socialPostUseCases,
                videoUseCases = useCases.socialVideoUseCases,
                myLibraryUseCases = useCases.myLibraryUseCases,
                onExitClicked = { confirmed -> onExitConfirmed(callbacks, navigationParams, confirmed) },
                onFinish = callbacks.onNavigateToLibrary
            )
        }

        // Social settings are hosted by their own activity
        activity<SocialSettings> {
            // Navigating to SocialSettings starts this activity rather than composing a screen, so
            // the settings UI is not part of this NavHost's Compose content.
            activityClass = SocialSettingsActivity::class
        }
    }
}

@Composable
private fun campaignScreen(
    dependencies: CreateCampaignDependencies,
    navParams: CreateCampaignNavigationParams,
    callbacks: CreateCampaignCallbacks,
) {
    // The initializer runs only when the owning back-stack entry has no CampaignCreateViewModel
    // yet, so recompositions reuse the same instance and its state.
    val viewModel = viewModel {
        CampaignCreateViewModel(
            analytics = dependencies.analytics,
            userAccessValidator = dependencies.userAccessValidator,
            drasaRel = dependencies.drasaRel,
            campaignsUserPreferences = dependencies.campaignsUserPreferences,
            accountStatusPref = dependencies.accountStatusPref
        )
    }
    // Only the campaign selection screen passes true here; the template picker and content
    // generator both pass false.
    StatusBarAppearance(true)

    // The navigation icon ends the whole flow with false, unlike the confirmed exit from the
    // social-post graph, which passes true. Remembering the lambda on callbacks keeps the same
    // instance across recompositions until callbacks changes.
    CreateCampaignScreen(
        reactor = viewModel.presenter,
        navController = navParams.navController,
        onNewComboPost = callbacks.onNewComboPost,
        onNavigationIconClick = remember(callbacks) { { callbacks.onFinish(false) } },
    )
}

@Composable
private fun obriLixScreen(
    dependencies: CreateCampaignDependencies,
    contentGeneratorDependencies: ContentGeneratorDependencies,
    navParams: CreateCampaignNavigationParams,
    callbacks: CreateCampaignCallbacks,
) {
    // Scoped to this destination's back-stack entry, so returning to this step after it has been
    // popped builds a fresh generator ViewModel.
    val viewModel = viewModel {
        ContentGeneratorViewModel2(
            analytics = dependencies.analytics,
            accountStatusPref = dependencies.accountStatusPref,
            userAccessValidator = dependencies.userAccessValidator,
            generateTextUseCase = contentGeneratorDependencies.generateTextUseCase,
            generateEmailTextUseCase = contentGeneratorDependencies.generateEmailTextUseCase,
            generateEmailPreviewUseCase = contentGeneratorDependencies.generateEmailPreviewUseCase,
            generateObriLixUseCase = contentGeneratorDependencies.generateObriLixUseCase,
            contentGeneratorPrivileges = contentGeneratorDependencies.contentGeneratorPrivileges,
            contentGeneratorConfig = contentGeneratorDependencies.contentGeneratorConfig,
        )
    }
    StatusBarAppearance(false)

    ContentGeneratorScreen(
        vm = viewModel.controller,
        navHostController = navParams.navController,
        enabled = false,
        onEditCampaign = remember(callbacks) {
            {
                    // The generator reports a GeneratedObriLix plus a name and a CampaignType. The
                    // type is dropped, and the campaign's id and activity id are forwarded in the
                    // same order onEditCampaign takes from the template picker.
                    campaign: GeneratedObriLix,
                    name: String,
                    _: CampaignType,
                ->
                callbacks.onEditCampaign(
                    name,
                    campaign.campaignId,
                    campaign.campaignActivityId,
                )
            }
        },
    )
}

@Composable
private fun contentSelectionScreen(
    backStackEntry: NavBackStackEntry,
    dependencies: CreateCampaignDependencies,
    useCases: CampaignUseCases,
    navParams: CreateCampaignNavigationParams,
    callbacks: CreateCampaignCallbacks,
) {
    // The type argument must match the destination type registered for this entry, or its
    // arguments cannot be decoded into TemplatePicker.
    val emailSelectionDetails = backStackEntry.toRoute<TemplatePicker>()
    // preselectedTemplateId comes from the route and is read only when the ViewModel is first
    // created for this entry.
    val viewModel = viewModel {
        TemplatePickerViewModel(
            analytics = dependencies.analytics,
            accountInfoPref = dependencies.accountInfoPref,
            campaignsUserPreferences = dependencies.campaignsUserPreferences,
            getCPETemplates = useCases.getCPETemplates,
            getTemplatePreview = useCases.getTemplatePreview,
            campaignWithNameExists = useCases.campaignWithNameExists,
            createObriLix = useCases.createObriLix,
            getIndustryCategoriesUseCase = useCases.getIndustryCategoriesUseCase,
            remoteParameters = dependencies.remoteParameters,
            preselectedTemplateId = emailSelectionDetails.templateId,
        )
    }
    StatusBarAppearance(false)

    // The back icon pops one entry off the shared back stack instead of ending the flow. onEdit
    // receives four strings, drops the third, and passes the name, the campaign id and the fourth
    // as the activity id.
    templatePickerScreen(
        vm = viewModel.picker,
        onNavigationIconClicked = remember<() -> Unit>(navParams) { { navParams.navController.popBackStack() } },
        onPreview = callbacks.onPreviewTemplate,
        onEdit = remember(callbacks) {
            { campaignName: String, campaignId: String, _: String, activityId: String ->
                callbacks.onEditCampaign(campaignName, campaignId, activityId)
            }
        },
    )
}

/**
 * A confirmed exit ends the whole flow with true; otherwise only popBackStack() is called on the nav
 * controller and the flow stays open.
 */
private fun onExitConfirmed(
    callbacks: CreateCampaignCallbacks,
    navParams: CreateCampaignNavigationParams,
    confirmed: Boolean,
) {
    // With confirmed set to true, the social flow's nested back stack is left as is, because the
    // host closes the whole flow.
    if (confirmed) {
        callbacks.onFinish(true)
    } else {
        // Without confirmation, exactly one entry is popped. The Boolean result of popBackStack is
        // ignored, so an empty back stack is not reported anywhere.
        navParams.navController.popBackStack()
    }
}
