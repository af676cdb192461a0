/*
 * Hosts the Compose home screen inside a fragment. onAttach fills the injected fields, and two
 * view models are created lazily from those fields. onCreateView returns a ComposeView that starts
 * the home coordinator's load and listens to its events. Those events are routed either to the
 * hosting dashboard activity or to a Compose nav controller. It then renders HomeScreen with the
 * dependencies grouped into holder objects and shared through composition locals. Injection has to
 * finish before either view model is first read, because their factory initializers read the
 * injected fields. Bundles pushed in through receiveBundle live in Compose state, so the screen
 * recomposes with them.
 */
package com.melvevex.toolkit.home

import access.UserAccessValidator
import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.rememberNavController
import campaign.CampaignRoute
import campaign.CampaignUIRegistry
import campaign.LocalCampaignUIRegistry
import campaignprefs.CampaignsUserPreferences
import campaignprefs.LocalResourceProvider
import campaigns.CheckEmailSendAllowanceUseCase
import campaigns.CreateResendToNonOpenersUseCase
import campaigns.DeleteResendToNonOpenersUseCase
import campaigns.GetAccountEmailAddressesUseCase
import campaigns.GetCampaignActivityUseCase
import campaigns.GetResendToNonOpenersUseCase
import campaigns.SaveAndScheduleCampaignUseCase
import campaigns.SaveCampaignDetailsUseCase
import campaigns.SendVerificationEmailUseCase
import chat.ChatViewModel
import chat.LocalChatViewModel
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.R
import com.melvevex.toolkit.contacts.dashboard.ContactsDashboardFragment
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.utils.InAppNotification
import contactlists.CreateContactListUseCase
import contactlists.GetContactListUseCase
import contactlists.GetContactListsUseCase
import contactlists.UpdateContactListUseCase
import contentgenerator.GenerateObriLixUseCase
import contentgenerator.GenerateEmailPreviewUseCase
import contentgenerator.GenerateEmailTextUseCase
import contentgenerator.GenerateTextUseCase
import dashboard.DashboardUseCases
import dashboard.LocalHomeViewModel
import obrilix.CampaignManager
import emaildetails.AddOrUpdatePhysicalAddressUseCase
import emaildetails.GetEmailCampaignPreviewUseCase
import drasarel.DrasaRel
import generatorprivileges.ContentGeneratorPrivileges
import homescreen.CampaignUseCases
import homescreen.ContactUseCases
import homescreen.ContentGeneratorUseCases
import homescreen.HomeCoreDependencies
import homescreen.HomeNavigationCallbacks
import homescreen.HomeNavigationDependencies
import homescreen.HomeNetworkDependencies
import homescreen.HomePreferences
import homescreen.HomePrivileges
import homescreen.HomeScreen
import homescreen.HomeScreenConfig
import homescreen.HomeUseCases
import homescreen.SocialUseCases
import injection.ComponentHolder
import javax.inject.Inject
import mylibrary.MyLibraryUseCases
import navigation.BundleReceiver
import navigator.ContextNavigator
import network.AccessToken
import network.UserAgent
import overlay.OverlayUserPreferences
import prefs.Pref
import privileges.CampaignPrivileges
import recommendations.GetSubjectPreheaderRecsUseCase
import recommendations.SubmitEmailRecFeedbackUseCase
import remoteconfig.RemoteParameters
import resources.ActivityHolder
import resources.ResourceProvider
import segments.GetSegmentsUseCase
import social.SocialAppPreferences
import socialposts.SocialPostUseCases
import socialposts.SocialProfileUseCases
import socialposts.SocialVideoUseCases
import streamchat.StreamChatUseCase
import app.design.AppTheme
import ui.LocalActivityHolder
import user.AppLoginManager
import user.UserPreferences

/**
 * Meets BundleReceiver through receiveBundle, so a host can pass arguments to an instance that
 * already exists instead of only through fragment arguments.
 */
class HomeFragment : Fragment(), BundleReceiver, ComponentHolder {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var useCases: DashboardUseCases

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var campaignUIRegistry: CampaignUIRegistry

    /**
     * Used only inside HomeCoreDependencies, next to analytics, and not by either view model.
     */
    @Inject
    lateinit var campaignManager: CampaignManager

    @Inject
    lateinit var accessToken: AccessToken

    @Inject
    lateinit var userAgent: UserAgent

    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences

    @Inject
    lateinit var remoteParameters: RemoteParameters

    /**
     * The same instance goes to three places: the HomeViewModel constructor,
     * HomeNetworkDependencies, and HomeScreen directly.
     */
    @Inject
    lateinit var drasaRel: DrasaRel

    /**
     * Its declared type is GetEmailCampaignPreviewUseCase. It is the first argument of
     * CampaignUseCases, so keep that position if the constructor changes.
     */
    @Inject
    lateinit var getObriLixPreviewUseCase: GetEmailCampaignPreviewUseCase

    @Inject
    lateinit var userAccessValidator: UserAccessValidator

    @Inject
    lateinit var generateTextUseCase: GenerateTextUseCase

    @Inject
    lateinit var generateEmailTextUseCase: GenerateEmailTextUseCase

    @Inject
    lateinit var generateEmailPreviewUseCase: GenerateEmailPreviewUseCase

    @Inject
    lateinit var generateObriLixUseCase: GenerateObriLixUseCase

    @Inject
    lateinit var getAccountEmailAddressesUseCase: GetAccountEmailAddressesUseCase

    @Inject
    lateinit var addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase

    @Inject
    lateinit var getCampaignActivityUseCase: GetCampaignActivityUseCase

    @Inject
    lateinit var getSubjectPreheaderRecsUseCase: GetSubjectPreheaderRecsUseCase

    @Inject
    lateinit var submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase

    @Inject
    lateinit var sendVerificationEmailUseCase: SendVerificationEmailUseCase

    @Inject
    lateinit var createContactListUseCase: CreateContactListUseCase

    @Inject
    lateinit var getContactListUseCase: GetContactListUseCase

    @Inject
    lateinit var getContactListsUseCase: GetContactListsUseCase

    @Inject
    lateinit var saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase

    @Inject
    lateinit var createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase

    @Inject
    lateinit var deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase

    @Inject
    lateinit var getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase

    @Inject
    lateinit var checkEmailSendAllowanceUseCase: CheckEmailSendAllowanceUseCase

    @Inject
    lateinit var getSegmentsUseCase: GetSegmentsUseCase

    @Inject
    lateinit var updateContactListUseCase: UpdateContactListUseCase

    @Inject
    lateinit var contentGeneratorPrivileges: ContentGeneratorPrivileges

    /**
     * This is one of five fields of type Pref, together with authEmailGroupPref,
     * basicUserInfoPref, accountEmailsPref and accountInfoPref. In the constructors below they
     * differ only by name, so swapping two of them still compiles. Check argument order against
     * each constructor whenever it changes.
     */
    @Inject
    lateinit var accountStatusPref: Pref

    @Inject
    lateinit var authEmailGroupPref: Pref

    /**
     * Passed both to HomeViewModel and to HomePrivileges, so the view model and the screen read
     * the same config instance.
     */
    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig

    /**
     * Shared between the HomeViewModel constructor and HomePreferences.
     */
    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    @Inject
    lateinit var overlayUserPreferences: OverlayUserPreferences

    @Inject
    lateinit var basicUserInfoPref: Pref

    @Inject
    lateinit var accountEmailsPref: Pref

    @Inject
    lateinit var accountInfoPref: Pref

    @Inject
    lateinit var appLoginManager: AppLoginManager

    @Inject
    lateinit var campaignsUserPreferences: CampaignsUserPreferences

    @Inject
    lateinit var saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase

    @Inject
    lateinit var campaignPrivileges: CampaignPrivileges

    @Inject
    lateinit var moshi: ex.t_2

    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases

    @Inject
    lateinit var myLibraryUseCases: MyLibraryUseCases

    /**
     * Read only by the chatViewModel factory, so it is first used when that view model is first
     * accessed.
     */
    @Inject
    lateinit var streamChatUseCase: StreamChatUseCase

    // Bundle handed over by the hosting activity, forwarded to the home screen
    private var pendingBundle: Bundle? by mutableStateOf(null)

    /**
     * The factory runs on first access, not at construction, and reads the injected fields at that
     * moment. The account id is taken from currentAccount then, and is null when there is no
     * current account. The fragment's ViewModelStore keeps the instance, so later account changes
     * do not reach an existing view model.
     */
    private val homeViewModel: HomeViewModel by viewModels {
        viewModelFactory {
            initializer {
                HomeViewModel(
                    analytics,
                    drasaRel,
                    useCases,
                    userPreferences,
                    campaignUIRegistry,
                    userAccessValidator,
                    contentGeneratorPrivileges,
                    contentGeneratorConfig,
                    emailAuthInfoConfig,
                    basicUserInfoPref,
                    authEmailGroupPref,
                    accountEmailsPref,
                    accountStatusPref,
                    overlayUserPreferences,
                    appLoginManager.currentAccount?.id
                )
            }
        }
    }

    /**
     * Built lazily in the same way as homeViewModel. Its only input is streamChatUseCase, and it
     * is shared with the screen through LocalChatViewModel.
     */
    private val chatViewModel: ChatViewModel by viewModels {
        viewModelFactory {
            initializer {
                ChatViewModel(streamChatUseCase)
            }
        }
    }

    /**
     * Injection follows super.onAttach and comes before onCreateView, so the fields are ready when
     * the composition first reads the view models.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        component().inject(this)
    }

    /**
     * Returns a bare ComposeView and builds no XML layout. All UI and event wiring happens inside
     * setContent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the view leaves the window. After a back-stack return, a new view means a new
            // composition, and both effects below run again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Remembered across recompositions of this composition. The OpenCampaignDetails
                // event below navigates with it, so it must exist before the effects subscribe.
                val navController = rememberNavController(ContextNavigator(LocalContext.current))
                // The constant key makes the effect run once when the composition enters, not on
                // each recomposition. It subscribes to coordinator.load() and releases that
                // subscription in onDispose when the view is torn down. Each fresh view starts a
                // new load.
                DisposableEffect(true) {
                    val disposable = homeViewModel.coordinator.load().O0(u60.a_2.c()).subscribe()
                    onDispose { disposable.dispose() }
                }
                DisposableEffect(true) {
                    // OpenContacts and OpenCampaigns go through the host activity with a safe
                    // cast. Under any activity other than LegacyDashboardActivity they silently do
                    // nothing. OpenCampaignDetails instead navigates the Compose controller to the
                    // details route for event.campaignId.
                    val disposable = homeViewModel.coordinator.events.subscribe { event ->
                        when (event) {
                            is HomeCoordinator.Event.OpenContacts -> {
                                // When addContact is true, the contacts screen gets a bundle with
                                // "contact_add_key" set to true. Otherwise it gets null, not an
                                // empty bundle.
                                val bundle = if (event.addContact) {
                                    Bundle().apply { putBoolean("contact_add_key", true) }
                                } else {
                                    null
                                }
                                (activity as? LegacyDashboardActivity)?.navigateToContacts(bundle)
                            }
                            is HomeCoordinator.Event.OpenCampaigns ->
                                (activity as? LegacyDashboardActivity)?.navigateToCampaigns(event.bundle)
                            is HomeCoordinator.Event.OpenCampaignDetails ->
                                navController.navigate(CampaignRoute.Details.createRoute(event.campaignId))
                        }
                    }
                    // Dropping this subscription on dispose keeps a destroyed view from receiving
                    // events and navigating with a controller that is no longer shown.
                    onDispose { disposable.dispose() }
                }
                AppTheme {
                    // Gives descendants the two view models, the campaign registry, a
                    // ResourceProvider over LocalResources.current and an ActivityHolder over
                    // requireActivity(). The last two are rebuilt each time this block recomposes.
                    CompositionLocalProvider(
                        LocalHomeViewModel provides homeViewModel,
                        LocalChatViewModel provides chatViewModel,
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalResourceProvider provides ResourceProvider(LocalResources.current),
                        LocalActivityHolder provides ActivityHolder(requireActivity())
                    ) {
                        // Starts at the Dashboard route with the remembered controller. The
                        // padding is the union of the status bar and navigation bar insets.
                        // pendingBundle is read here from Compose state, so a new bundle from
                        // receiveBundle recomposes HomeScreen with it. The callbacks are method
                        // references to the private navigation functions below.
                        HomeScreen(
                            HomeNavigationDependencies(
                                HomeDestination.Dashboard.route(),
                                campaignUIRegistry,
                                navController
                            ),
                            HomeCoreDependencies(analytics, campaignManager),
                            HomeUseCases(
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
                                    getCampaignActivityUseCase
                                ),
                                ContactUseCases(
                                    createContactListUseCase,
                                    getContactListUseCase,
                                    updateContactListUseCase,
                                    getSegmentsUseCase,
                                    getContactListsUseCase
                                ),
                                ContentGeneratorUseCases(
                                    generateTextUseCase,
                                    generateEmailTextUseCase,
                                    generateEmailPreviewUseCase,
                                    generateObriLixUseCase
                                ),
                                SocialUseCases(socialPostUseCases, socialProfileUseCases, socialVideoUseCases),
                                myLibraryUseCases
                            ),
                            HomePreferences(
                                accountStatusPref,
                                authEmailGroupPref,
                                accountEmailsPref,
                                accountInfoPref,
                                emailAuthInfoConfig,
                                campaignsUserPreferences
                            ),
                            HomeNavigationCallbacks(
                                ::navigateToContactDetailScreen,
                                ::navigateToLibraryScreenFromHomeScreen,
                                ::navigateToCampaignScreenFromHomeScreen,
                                ::showMessage,
                                ::openSideNav
                            ),
                            HomeNetworkDependencies(remoteParameters, drasaRel, userAgent, accessToken, moshi),
                            HomePrivileges(
                                contentGeneratorPrivileges,
                                campaignPrivileges,
                                userAccessValidator,
                                contentGeneratorConfig
                            ),
                            drasaRel,
                            socialAppPreferences,
                            HomeScreenConfig(
                                Modifier.padding(
                                    WindowInsets.statusBars.union(WindowInsets.navigationBars).asPaddingValues()
                                ),
                                pendingBundle
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the earlier bundle. Nothing here clears it, so the screen keeps seeing
     * the latest bundle until another one arrives.
     */
    override fun receiveBundle(bundle: Bundle) {
        pendingBundle = bundle
    }

    // ==================== Navigation Actions ====================

    private fun navigateToCampaignScreenFromHomeScreen(bundle: Bundle?) {
        (activity as? LegacyDashboardActivity)?.navigateToCampaigns(bundle)
    }

    /**
     * Passes the id under "contact_details_id_key" into a new ContactsDashboardFragment, not to
     * the host activity.
     */
    private fun navigateToContactDetailScreen(contactId: String) {
        val fragment = ContactsDashboardFragment.newInstance(bundleOf("contact_details_id_key" to contactId))
        // Goes through the parent fragment manager into the R.id.content container under the tag
        // "contact". The transaction is added to the back stack named by this fragment's own tag,
        // so Back can pop it.
        parentFragmentManager.beginTransaction()
            .c(R.id.content, fragment, "contact")
            .addToBackStack(tag)
            .i()
    }

    /**
     * Like the campaigns callback: a null bundle is passed on as is, and nothing happens unless
     * the host is LegacyDashboardActivity.
     */
    private fun navigateToLibraryScreenFromHomeScreen(bundle: Bundle?) {
        (activity as? LegacyDashboardActivity)?.navigateToLibrary(bundle)
    }

    /**
     * Uses requireActivity(), unlike the other navigation callbacks, so a call after the fragment
     * detaches throws IllegalStateException instead of being ignored.
     */
    private fun openSideNav() {
        (requireActivity() as? LegacyDashboardActivity)?.openSideNav()
    }

    /**
     * Also uses requireActivity(), so the message is shown only while attached, and a late
     * callback throws. The text and style are wrapped in an InAppNotification.Message.
     */
    private fun showMessage(message: String, style: InAppNotification.Style) {
        InAppNotification.show(requireActivity(), InAppNotification.Message(message, style))
    }

    companion object
}
