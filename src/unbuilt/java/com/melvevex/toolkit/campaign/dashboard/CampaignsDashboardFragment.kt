/*
 * Hosts the campaigns dashboard, built in Compose, inside a fragment of the legacy toolkit
 * screens. Dagger fills the injected fields in onAttach. onCreateView then builds a ComposeView
 * that subscribes to the activity-scoped view model's update and event streams and passes the
 * injected use cases, preferences, config and callbacks into CampaignsDashboard. Bundles that
 * arrive through onBundleReceived are held in Compose state and handed to the dashboard as
 * options. onResume also sends them to the model when they carry a known key. The side nav state
 * of LegacyDashboardActivity is relayed to the model on resume and whenever the drawer settles.
 */
package com.melvevex.toolkit.campaign.dashboard

import access.AccessRequirement
import access.UserAccessValidator

import analytics.Analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.rememberNavController

import bundles.BundleReceiver

import campaignmanager.CampaignManager

import campaigns.CampaignUIRegistry
import campaigns.CampaignsDashboardModel
import campaigns.CampaignsDashboardViewModel
import campaigns.CampaignsScreen
import campaigns.CampaignsViewModelUseCases
import campaigns.LocalCampaignUIRegistry

import campaignsettings.CampaignsUserPreferences
import campaignsettings.LocalResourceProvider

import campaignusecases.CheckEmailSendAllowanceUseCase
import campaignusecases.CreateResendToNonOpenersUseCase
import campaignusecases.DeleteResendToNonOpenersUseCase
import campaignusecases.GetAccountEmailAddressesUseCase
import campaignusecases.GetCampaignActivityUseCase
import campaignusecases.GetResendToNonOpenersUseCase
import campaignusecases.SaveAndScheduleCampaignUseCase
import campaignusecases.SaveCampaignDetailsUseCase
import campaignusecases.SendVerificationEmailUseCase

import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.contacts.dashboard.ContactsDashboardFragment
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.utils.InAppNotification
import com.squareup.moshi.Moshi

import common.AndroidResourceProvider
import common.Logger

import contactlists.CreateContactListUseCase
import contactlists.GetContactListUseCase
import contactlists.GetContactListsUseCase
import contactlists.UpdateContactListUseCase

import contentgenerator.ContentGeneratorPrivileges

import dashboardui.CampaignUseCases
import dashboardui.CampaignsDashboard
import dashboardui.ContactListUseCases
import dashboardui.ContentGeneratorUseCases
import dashboardui.DashboardCallbacks
import dashboardui.DashboardConfig
import dashboardui.DashboardNavigation
import dashboardui.DashboardOptions
import dashboardui.DashboardPreferences
import dashboardui.DashboardPrivileges
import dashboardui.DashboardTracking
import dashboardui.DashboardUseCases
import dashboardui.SocialUseCases

import emailcampaigns.AddOrUpdatePhysicalAddressUseCase
import emailcampaigns.GetObriLixPreviewUseCase

import features.FeatureGuard

import generation.GenerateEmailCampaignUseCase
import generation.GenerateEmailPreviewUseCase
import generation.GenerateEmailTextUseCase
import generation.GenerateTextUseCase

import injection.Injectable

import javax.inject.Inject

import library.MyLibraryUseCases

import navigation.ContextNavigator
import navigation.navigateWithBundle

import preferences.SocialAppPreferences

import prefs.PreferenceStore

import privileges.CampaignPrivileges

import recommendations.GetSubjectPreheaderRecsUseCase
import recommendations.SubmitEmailRecFeedbackUseCase

import remoteconfig.RemoteParameters

import segments.GetSegmentsUseCase

import session.AccessToken
import session.UserAgent

import social.SocialPostUseCases
import social.SocialProfileUseCases
import social.SocialVideoUseCases

import theme.AppTheme

import viewmodels.LocalCampaignsDashboardViewModel

/**
 * Receives bundles from its host through BundleReceiver and can be registered as a drawer
 * listener. Of the four drawer callbacks, only onDrawerStateChanged does any work.
 */
class CampaignsDashboardFragment : Fragment(), BundleReceiver, Injectable, DrawerLayout.DrawerListener {

    /**
     * Used only as one of the values packed into DashboardConfig.
     */
    @Inject
    lateinit var userAgent: UserAgent

    /**
     * Read only by the view model factory below, so it matters only when that factory first runs.
     */
    @Inject
    lateinit var campaignsViewModelUseCases: CampaignsViewModelUseCases

    @Inject
    lateinit var getObriLixPreviewUseCase: GetObriLixPreviewUseCase

    /**
     * The same registry goes to three places: the view model, the LocalCampaignUIRegistry
     * composition local and DashboardNavigation.
     */
    @Inject
    lateinit var campaignUIRegistry: CampaignUIRegistry

    /**
     * Email Content Generator use cases passed to the dashboard UI.
     */
    @Inject
    lateinit var generateTextUseCase: GenerateTextUseCase

    @Inject
    lateinit var generateEmailTextUseCase: GenerateEmailTextUseCase

    @Inject
    lateinit var generateEmailPreviewUseCase: GenerateEmailPreviewUseCase

    /**
     * Its type is GenerateEmailCampaignUseCase, and it is passed as the fourth argument of
     * ContentGeneratorUseCases.
     */
    @Inject
    lateinit var generateObriLixUseCase: GenerateEmailCampaignUseCase

    @Inject
    lateinit var getAccountEmailAddressesUseCase: GetAccountEmailAddressesUseCase

    @Inject
    lateinit var getCampaignActivityUseCase: GetCampaignActivityUseCase

    @Inject
    lateinit var saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase

    @Inject
    lateinit var createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase

    @Inject
    lateinit var deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase

    @Inject
    lateinit var getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase

    @Inject
    lateinit var checkEmailSendAllowanceUseCase: CheckEmailSendAllowanceUseCase

    @Inject
    lateinit var submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var campaignManager: CampaignManager

    @Inject
    lateinit var accessToken: AccessToken

    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences

    @Inject
    lateinit var remoteParameters: RemoteParameters

    /**
     * This one FeatureGuard is passed to the view model and DashboardConfig, and also directly to
     * CampaignsDashboard.
     */
    @Inject
    lateinit var drasaRel: FeatureGuard

    @Inject
    lateinit var sendVerificationEmailUseCase: SendVerificationEmailUseCase

    @Inject
    lateinit var createContactListUseCase: CreateContactListUseCase

    @Inject
    lateinit var addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase

    @Inject
    lateinit var getContactListUseCase: GetContactListUseCase

    @Inject
    lateinit var saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase

    @Inject
    lateinit var getContactListsUseCase: GetContactListsUseCase

    @Inject
    lateinit var getSubjectPreheaderRecsUseCase: GetSubjectPreheaderRecsUseCase

    @Inject
    lateinit var getSegmentsUseCase: GetSegmentsUseCase

    @Inject
    lateinit var updateContactListUseCase: UpdateContactListUseCase

    @Inject
    lateinit var userAccessValidator: UserAccessValidator

    @Inject
    lateinit var contentGeneratorPrivileges: ContentGeneratorPrivileges

    @Inject
    lateinit var campaignPrivileges: CampaignPrivileges

    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig

    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    /**
     * All four PreferenceStore fields share one type. The compiler therefore cannot catch a swap
     * in the positional DashboardPreferences call; keep that call's order in step with these
     * fields.
     */
    @Inject
    lateinit var userAccountStatusPref: PreferenceStore

    /**
     * Passed to DashboardPreferences and also to the view model factory.
     */
    @Inject
    lateinit var authEmailGroupPref: PreferenceStore

    @Inject
    lateinit var accountEmailsPref: PreferenceStore

    @Inject
    lateinit var accountInfoPref: PreferenceStore

    @Inject
    lateinit var campaignsUserPreferences: CampaignsUserPreferences

    /**
     * Social media use cases passed to the dashboard UI.
     */
    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases

    /**
     * My Library use cases passed to the dashboard UI.
     */
    @Inject
    lateinit var myLibraryUseCases: MyLibraryUseCases

    /**
     * Compose state holding the bundle handed to this fragment until the dashboard handles it.
     */
    private var bundleState by mutableStateOf<Bundle?>(null)

    /**
     * Used only inside DashboardConfig.
     */
    @Inject
    lateinit var moshi: Moshi

    /**
     * activityViewModels scopes the model to the host activity, so other fragments of that
     * activity share it. The factory runs only when the activity has no instance yet. Its
     * arguments, including the access check, are taken at that moment and are not refreshed when
     * this fragment is recreated. The delegate is lazy and reads lateinit fields, so it must not
     * be touched before onAttach has injected them.
     */
    private val viewModel: CampaignsDashboardViewModel by activityViewModels {
        viewModelFactory {
            initializer {
                // Arguments are positional. The sixth is the negated campaign-access check: it is
                // true when the user lacks campaign access.
                CampaignsDashboardViewModel(
                    analytics,
                    remoteParameters,
                    drasaRel,
                    emailAuthInfoConfig,
                    authEmailGroupPref,
                    !userAccessValidator.hasAccess(AccessRequirement.campaignAccess()),
                    campaignUIRegistry,
                    campaignsViewModelUseCases,
                )
            }
        }
    }

    // Navigation callbacks to support legacy toolkit Activity & Fragments
    private fun navigateToContactDetailScreen(contactId: String) {
        // The contact id travels under "contact_details_id_key", the key this bundle hands to
        // ContactsDashboardFragment.newInstance.
        val bundle = bundleOf("contact_details_id_key" to contactId)
        val fragment = ContactsDashboardFragment.newInstance(bundle)
        // The chain receives R.id.content, the tag "contact" and this fragment's own tag. This
        // method is passed to the dashboard as a callback through DashboardCallbacks.
        parentFragmentManager.r().c(R.id.content, fragment, "contact").g(tag).i()
    }

    private fun openSideNav() {
        val activity = requireActivity()
        // When the host is any other activity, the request is silently dropped.
        if (activity is LegacyDashboardActivity) {
            activity.openSideNav()
        }
    }

    private fun showMessage(message: String, style: InAppNotification.Style) {
        // Passed to the dashboard as a callback. requireActivity throws if this runs after the
        // fragment has detached.
        InAppNotification.show(requireActivity(), InAppNotification.Message(message, style))
    }

    private fun showMessageObject(message: InAppNotification.Message) {
        // Used for ShowNotification events, where the model has already built the full Message.
        InAppNotification.show(requireActivity(), message)
    }

    // Passes the side nav state of the LegacyDashboardActivity on to the dashboard model
    private fun notifyLegacyDashboardState() {
        val activity = requireActivity()
        // When the host is not a LegacyDashboardActivity, no action is sent, so the model keeps
        // whatever side nav state it last had.
        if (activity is LegacyDashboardActivity) {
            val isOpen = activity.isSideNavOpen()
            viewModel.model.actions.accept(CampaignsDashboardModel.Action.SideNavStateChanged(isOpen))
        }
    }

    override fun onBundleReceived(bundle: Bundle) {
        // Writing to Compose state makes the composition recompose with the new bundle in
        // DashboardOptions. A second bundle that arrives before onResume handles the first one
        // replaces it.
        bundleState = bundle
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must complete before onCreateView or any access to viewModel. Reading a lateinit field
        // before injection throws UninitializedPropertyAccessException.
        injector().inject(this) // Inject with Dagger
    }

    // Gets the Activity's Support ActionBar to show the title for this fragment
    private fun getSupportActionBarOrNull(): ActionBar? {
        // A detached fragment returns null without logging. Only a host that is not an
        // AppCompatActivity produces the error log.
        if (activity == null) {
            return null
        }
        if (activity is AppCompatActivity) {
            return (activity as AppCompatActivity).supportActionBar
        }
        Logger.error("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
        return null
    }

    /**
     * Left empty because DrawerLayout.DrawerListener requires the method.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * While the drawer is dragging or settling, the nav is reported as open without asking the
     * activity. Once it goes idle, the real state is read back. Example: the user drags the
     * drawer, so STATE_DRAGGING sends SideNavStateChanged(true). The drawer then settles closed,
     * so STATE_IDLE leads to notifyLegacyDashboardState, which reads isSideNavOpen() as false and
     * sends SideNavStateChanged(false).
     */
    override fun onDrawerStateChanged(newState: Int) {
        when {
            !isVisible -> return // Do NOT call accept() when this view is not present
            newState != DrawerLayout.STATE_IDLE -> { // not settled
                viewModel.model.actions.accept(CampaignsDashboardModel.Action.SideNavStateChanged(true))
            }
            else -> {
                notifyLegacyDashboardState()
            }
        }
    }

    /**
     * Required by the listener interface. Open and close are covered through onDrawerStateChanged
     * instead.
     */
    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Everything shown is Compose, so the returned view is a bare ComposeView built on the
        // fragment's context.
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed (Fragment.getViewLifecycleOwner())
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The same controller serves both the event handler below and DashboardNavigation.
                // This keeps model-driven navigation and UI navigation on one back stack.
                val navController = rememberNavController(ContextNavigator(LocalContext.current))

                // Keeps the model's update stream subscribed while this composition is alive
                DisposableEffect(true) {
                    // The key is constant, so the subscription is created once per composition,
                    // not on every recomposition.
                    val disposable = viewModel.model.updates.O0(u60.a_2.c()).I0()
                    // Releases the subscription when the composition is disposed, which the
                    // strategy above ties to the view lifecycle being destroyed.
                    onDispose { disposable.b() }
                }

                // Results other than RESULT_OK, such as a cancel, send no action at all.
                val campaignSelectionLauncher = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // An OK result with no "campaignId" extra becomes NoCampaignSelected, so
                        // the model still learns that the picker closed empty.
                        val campaignId = result.data?.getStringExtra("campaignId")
                        if (campaignId != null) {
                            viewModel.model.actions.accept(CampaignsDashboardModel.Action.CampaignSelected(campaignId))
                        } else {
                            viewModel.model.actions.accept(CampaignsDashboardModel.Action.NoCampaignSelected)
                        }
                    }
                }

                // Handles one-off events emitted by the dashboard model
                DisposableEffect(true) {
                    // Events are handled only while this composition exists. An event emitted
                    // after the view is gone finds no subscriber here.
                    val disposable = viewModel.model.events.J0 { event ->
                        when (event) {
                            is CampaignsDashboardModel.Event.OpenCampaignSelection ->
                                campaignSelectionLauncher.launch(
                                    Intent(requireContext(), CampaignSelectionActivity::class.java)
                                )
                            is CampaignsDashboardModel.Event.ShowCampaignDetails -> {
                                // The details always go under "campaignDetails". In the create
                                // flow a nested "extras" bundle is added with referrer
                                // "create_campaign_flow". For example, isCreateCampaignFlow = true
                                // yields the keys "campaignDetails" and "extras", while false
                                // yields only "campaignDetails".
                                val bundle = bundleOf("campaignDetails" to event.campaignDetails)
                                if (event.isCreateCampaignFlow) {
                                    bundle.putParcelable("extras", bundleOf("referrer" to "create_campaign_flow"))
                                }
                                // popUpTo the dashboard route clears screens stacked above the
                                // dashboard, so back from the details screen returns to the
                                // dashboard.
                                navController.navigateWithBundle(CampaignsScreen.CampaignDetails.route, bundle) {
                                    popUpTo(CampaignsScreen.Dashboard.route)
                                }
                            }
                            is CampaignsDashboardModel.Event.OpenCampaign ->
                                navController.navigate(CampaignsScreen.Campaign.createRoute(event.campaignId))
                            is CampaignsDashboardModel.Event.ShowError ->
                                InAppNotification.showToast(
                                    context.getString(event.messageResId),
                                    InAppNotification.Style.ERROR,
                                    context
                                )
                            is CampaignsDashboardModel.Event.ShowNotification ->
                                showMessageObject(event.message)
                        }
                    }
                    // Drops the event subscription so that later events cannot reach the launcher
                    // or controller of a disposed composition.
                    onDispose { disposable.b() }
                }

                AppTheme {
                    // Exposes the view model, the UI registry and an Android-backed resource
                    // provider to every composable under the dashboard, so they need not be passed
                    // down by hand.
                    CompositionLocalProvider(
                        LocalCampaignsDashboardViewModel provides viewModel,
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalResourceProvider provides AndroidResourceProvider(LocalResources.current),
                    ) {
                        // All arguments are positional, and each wrapper groups injected fields by
                        // area, so their order must match the constructors. In DashboardCallbacks,
                        // the two empty lambdas fill callback slots with no-ops. DashboardOptions
                        // receives the system-bar and IME insets as padding, plus the pending
                        // bundleState, which is null once onResume has handled it.
                        CampaignsDashboard(
                            DashboardNavigation(CampaignsScreen.Dashboard.route, campaignUIRegistry, navController),
                            DashboardTracking(analytics, campaignManager),
                            DashboardUseCases(
                                CampaignUseCases(
                                    getObriLixPreviewUseCase,
                                    getAccountEmailAddressesUseCase,
                                    addOrUpdatePhysicalAddressUseCase,
                                    saveAndScheduleCampaignUseCase,
                                    submitEmailRecFeedbackUseCase,
                                    saveCampaignDetailsUseCase,
                                    getResendToNonOpenersUseCase,
                                    createResendToNonOpenersUseCase,
                                    deleteResendToNonOpenersUseCase,
                                    checkEmailSendAllowanceUseCase,
                                    getSubjectPreheaderRecsUseCase,
                                    sendVerificationEmailUseCase,
                                    getCampaignActivityUseCase,
                                ),
                                ContactListUseCases(
                                    createContactListUseCase,
                                    getContactListUseCase,
                                    updateContactListUseCase,
                                    getSegmentsUseCase,
                                    getContactListsUseCase,
                                ),
                                ContentGeneratorUseCases(
                                    generateTextUseCase,
                                    generateEmailTextUseCase,
                                    generateEmailPreviewUseCase,
                                    generateObriLixUseCase,
                                ),
                                SocialUseCases(
                                    socialPostUseCases,
                                    socialProfileUseCases,
                                    socialVideoUseCases,
                                ),
                                myLibraryUseCases,
                            ),
                            DashboardPreferences(
                                userAccountStatusPref,
                                authEmailGroupPref,
                                accountEmailsPref,
                                accountInfoPref,
                                emailAuthInfoConfig,
                                campaignsUserPreferences,
                            ),
                            DashboardCallbacks(
                                ::navigateToContactDetailScreen,
                                {},
                                {},
                                ::showMessage,
                                ::openSideNav,
                            ),
                            DashboardConfig(remoteParameters, drasaRel, userAgent, accessToken, moshi),
                            DashboardPrivileges(
                                contentGeneratorPrivileges,
                                campaignPrivileges,
                                userAccessValidator,
                                contentGeneratorConfig,
                            ),
                            drasaRel,
                            socialAppPreferences,
                            DashboardOptions(
                                Modifier.padding(WindowInsets.systemBars.union(WindowInsets.ime).asPaddingValues()),
                                bundleState,
                            ),
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Copied to a local so that the null check and the later reads see the same bundle.
        val bundle = bundleState

        // Pending bundle extras are only handed to the model while the user session is valid
        if (bundle != null && viewModel.model.isSessionValid()) {
            // Only these three keys trigger handling. A bundle without any of them stays in
            // bundleState and still reaches the dashboard through DashboardOptions.
            if (bundle.containsKey("toast_message_key") ||
                bundle.containsKey("campaign_id") ||
                bundle.containsKey("show_campaign_details")
            ) {
                // The model receives the whole bundle, not just the matching key.
                viewModel.model.actions.accept(CampaignsDashboardModel.Action.HandleBundle(bundle))
                // Clearing prevents the next resume from sending the same bundle again. It also
                // recomposes the dashboard with a null bundle. For example, a bundle holding
                // "campaign_id" with a valid session is sent once, then dropped.
                bundleState = null
            }
        }

        // Always report the legacy activity's side nav state
        notifyLegacyDashboardState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The action bar is looked up again for each call, and both calls are skipped when no
        // support action bar is found.
        getSupportActionBarOrNull()?.u(true)
        // Shows R.string.campaigns.
        getSupportActionBarOrNull()?.A(R.string.campaigns)
    }
}
