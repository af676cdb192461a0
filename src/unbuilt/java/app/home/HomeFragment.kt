package app.home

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
import analytics.CompositeAnalytics
import app.text.PermissionChecker
import app.account.AppLoginUseCase
import app.account.UserPreferences
import app.auth.AccessToken
import app.auth.UserAgent
import app.campaign.CampaignDestination
import app.campaign.CampaignUIRegistry
import app.campaign.LocalCampaignUIRegistry
import app.campaign.details.AddOrUpdatePhysicalAddressUseCase
import app.campaign.details.GetObriLixPreviewUseCase
import app.campaign.manager.CampaignManager
import app.campaign.recs.SubjectPreheaderRecsUseCase
import app.campaign.recs.SubmitEmailRecFeedbackUseCase
import app.campaign.usecase.CampaignActivityUseCase
import app.campaign2.CheckEmailSendAllowanceUseCase
import app.campaign.usecase.CreateResendToNonOpenersUseCase
import app.campaign.usecase.DeleteResendToNonOpenersUseCase
import app.campaign.usecase.GetAccountEmailAddressesUseCase
import app.campaign.usecase.PostEditorViewModel
import app.campaign.usecase.ResendToNonOpenersUseCase
import app.campaign.usecase.SaveCampaignDetailsUseCase
import app.campaign.usecase.SendVerificationEmailUseCase
import app.campaigns.picker.CampaignDraft
import app.campaigns.LocalResourceProvider
import contacts.dashboard.ContactsDashboardFragment
import app.contacts.usecase.CreateContactListUseCase
import app.contacts.usecase.GetContactListUseCase
import app.contacts.usecase.GetContactListsUseCase
import app.contacts.usecase.UpdateContactListUseCase
import app.telronia.ContentGeneratorPrivilegesHolder
import app.telronia.usecase.GenerateObriLixUseCase
import app.telronia.usecase.GenerateEmailPreviewUseCase
import app.telronia.usecase.GenerateEmailTextUseCase
import app.telronia.usecase.GenerateTextUseCase
import app.design.AppTheme
import app.di.ComponentOwner
import app.drasarel.DrasaRelService
import app.di2.AccountPreferences
import app.di2.CampaignUseCases
import app.di2.ContactUseCases
import app.home.ui.ContentGeneratorUseCases
import app.di2.CoreServices
import app.home.ui.HomeFeatureUseCases
import app.home.ui.HomeLayoutConfig
import app.home.ui.HomeNavigationConfig
import app.home.ui.HomeScreen
import app.home.ui.HomeServices
import app.di2.NavigationCallbacks
import app.di2.Privileges
import app.di2.SocialUseCases
import app.library.LibraryUseCases
import app.navigation.ArgumentsReceiver
import app.overlay.OverlayUserPreferences
import app.campaign.CampaignPrivileges
import app.provider.Preference
import app.remote.RemoteParameters
import app.resources.ActivityProvider
import app.resources.ResourceProvider
import app.segments.SegmentsUseCase
import app.social.ui.SocialAppPreferences
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.ui.LocalActivityProvider
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.utils.InAppNotification
import com.squareup.moshi.Moshi
import javax.inject.Inject
import navigation.chrome.ChromeCustomTabNavigator

class HomeFragment : Fragment(), ArgumentsReceiver, ComponentOwner {

    /**
     * The factory's initializer runs only when no HomeViewModel exists yet for this fragment, so
     * it reads the injected fields once, and that only works after onAttach has injected them. The
     * account id is captured at that moment and is null when there is no current account. The
     * retained ViewModel keeps that id across configuration changes even if the account changes
     * later.
     */
    private val viewModel: HomeViewModel by viewModels {
        viewModelFactory {
            initializer {
                HomeViewModel(
                    analytics,
                    remoteParameters,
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

    @Inject
    lateinit var userAgent: UserAgent

    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences

    @Inject
    lateinit var remoteParameters: RemoteParameters

    @Inject
    lateinit var drasaRel: DrasaRelService

    @Inject
    lateinit var getObriLixPreviewUseCase: GetObriLixPreviewUseCase

    @Inject
    lateinit var userAccessValidator: PermissionChecker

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
    lateinit var getCampaignActivityUseCase: CampaignActivityUseCase

    @Inject
    lateinit var getSubjectPreheaderRecsUseCase: SubjectPreheaderRecsUseCase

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
    lateinit var getResendToNonOpenersUseCase: ResendToNonOpenersUseCase

    @Inject
    lateinit var checkEmailSendAllowanceUseCase: CheckEmailSendAllowanceUseCase

    @Inject
    lateinit var getSegmentsUseCase: SegmentsUseCase

    @Inject
    lateinit var updateContactListUseCase: UpdateContactListUseCase

    @Inject
    lateinit var contentGeneratorPrivileges: ContentGeneratorPrivilegesHolder

    @Inject
    lateinit var accountStatusPref: Preference

    @Inject
    lateinit var authEmailGroupPref: Preference

    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig

    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    @Inject
    lateinit var overlayUserPreferences: OverlayUserPreferences

    @Inject
    lateinit var basicUserInfoPref: Preference

    @Inject
    lateinit var accountEmailsPref: Preference

    @Inject
    lateinit var accountInfoPref: Preference

    @Inject
    lateinit var appLoginManager: AppLoginUseCase

    @Inject
    lateinit var campaignsUserPreferences: CampaignDraft

    @Inject
    lateinit var saveAndScheduleCampaignUseCase: PostEditorViewModel

    @Inject
    lateinit var campaignPrivileges: CampaignPrivileges

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases

    @Inject
    lateinit var myLibraryUseCases: LibraryUseCases

    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var useCases: HomeUseCases

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var campaignUIRegistry: CampaignUIRegistry

    @Inject
    lateinit var campaignManager: CampaignManager

    @Inject
    lateinit var accessToken: AccessToken

    /**
     * Held as Compose state so that a bundle arriving through onArgumentsReceived recomposes
     * HomeScreen with the new arguments. It starts as null, and as a plain field it is not
     * restored when the fragment is recreated.
     */
    private var argumentsState by mutableStateOf<Bundle?>(null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run here, before onCreateView or any use of viewModel. Otherwise the
        // first lateinit read throws UninitializedPropertyAccessException.
        component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so both DisposableEffect
            // subscriptions below end when the view is destroyed. A plain window detach does not
            // end them.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val navController = rememberNavController(ChromeCustomTabNavigator(LocalContext.current))

                // Runs the navigation manager's background work while the screen is composed
                DisposableEffect(true) {
                    val disposable = viewModel.navigationManager.start().O0(zz.a_2.c()).I0()
                    onDispose { disposable.b() }
                }

                // The constant key makes this subscription start once when the content enters
                // composition. Recomposition never restarts it, and it is released in onDispose.
                DisposableEffect(true) {
                    val disposable = viewModel.navigationManager.events().J0 { event ->
                        when (event) {
                            is HomeNavigationManager.Event.OpenContacts -> {
                                // Only an add-contact request carries arguments. Otherwise the
                                // contacts screen is opened with a null bundle.
                                val bundle = if (event.addContact) {
                                    Bundle().apply { putBoolean("contact_add_key", true) }
                                } else {
                                    null
                                }
                                (activity as? LegacyDashboardActivity)?.openContactsDashboard(bundle)
                            }

                            is HomeNavigationManager.Event.OpenCampaigns -> {
                                (activity as? LegacyDashboardActivity)?.openCampaignsDashboard(event.bundle)
                            }

                            is HomeNavigationManager.Event.OpenCampaignDetails -> {
                                // Campaign details stay inside this composable's own nav graph
                                // instead of going through the host activity.
                                navController.navigate(CampaignDestination.Details.createRoute(event.campaignId))
                            }

                            else -> Unit
                        }
                    }
                    onDispose { disposable.b() }
                }

                AppTheme {
                    // Descendants of HomeScreen read these providers implicitly. Removing one
                    // breaks any screen that reads the matching Local, and the break shows up at
                    // runtime, not at compile time. requireActivity() is safe here only because
                    // composition runs while the view, and therefore the attachment, exists.
                    CompositionLocalProvider(
                        LocalHomeViewModel provides viewModel,
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalResourceProvider provides ResourceProvider(LocalResources.current),
                        LocalActivityProvider provides ActivityProvider(requireActivity())
                    ) {
                        // HomeScreen starts at the Home route. Its padding is the per-side maximum
                        // of the status bar and navigation bar insets. For example, a 24dp status
                        // bar and a 48dp bottom navigation bar give 24dp at the top and 48dp at
                        // the bottom.
                        HomeScreen(
                            HomeNavigationConfig(HomeDestination.Home.route, campaignUIRegistry, navController),
                            HomeServices(analytics, campaignManager),
                            HomeFeatureUseCases(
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
                            AccountPreferences(
                                accountStatusPref,
                                authEmailGroupPref,
                                accountEmailsPref,
                                accountInfoPref,
                                emailAuthInfoConfig,
                                campaignsUserPreferences
                            ),
                            NavigationCallbacks(
                                ::navigateToContactDetailScreen,
                                ::navigateToLibraryScreenFromHomeScreen,
                                ::navigateToCampaignScreenFromHomeScreen,
                                ::showMessage,
                                ::openSideNav
                            ),
                            CoreServices(remoteParameters, drasaRel, userAgent, accessToken, moshi),
                            Privileges(
                                contentGeneratorPrivileges,
                                campaignPrivileges,
                                userAccessValidator,
                                contentGeneratorConfig
                            ),
                            drasaRel,
                            socialAppPreferences,
                            HomeLayoutConfig(
                                Modifier.padding(
                                    WindowInsets.statusBars.union(WindowInsets.navigationBars).asPaddingValues()
                                ),
                                argumentsState
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Each call replaces the previous bundle rather than merging with it. If it arrives before the
     * view exists, it is kept and read on the first composition.
     */
    override fun onArgumentsReceived(bundle: Bundle) {
        argumentsState = bundle
    }

    /**
     * As with the navigation events, nothing happens unless the host is a LegacyDashboardActivity.
     */
    private fun navigateToCampaignScreenFromHomeScreen(bundle: Bundle?) {
        (activity as? LegacyDashboardActivity)?.openCampaignsDashboard(bundle)
    }

    private fun navigateToLibraryScreenFromHomeScreen(bundle: Bundle?) {
        (activity as? LegacyDashboardActivity)?.openLibraryDashboard(bundle)
    }

    /**
     * The contact id travels under "contact_details_id_key", which the contacts dashboard is
     * expected to read. The back-stack entry is named by this fragment's own tag, which may be
     * null.
     */
    private fun navigateToContactDetailScreen(contactId: String) {
        val options = bundleOf("contact_details_id_key" to contactId)
        val fragment = ContactsDashboardFragment.newInstance(options)
        parentFragmentManager.r()
            .c(com.calmelia.androidsdk.R.id.content, fragment, "contact")
            .addToBackStack(tag).i()
    }

    /**
     * Unlike the other callbacks, this uses requireActivity(), so it throws IllegalStateException
     * if invoked while the fragment is detached.
     */
    private fun openSideNav() {
        (requireActivity() as? LegacyDashboardActivity)?.toggleDrawer()
    }

    /**
     * Needs an attached activity to host the notification. A call after detach throws instead of
     * being ignored.
     */
    private fun showMessage(message: String, style: InAppNotification.Style) {
        InAppNotification.show(requireActivity(), InAppNotification.Message(message, style))
    }

    companion object
}
