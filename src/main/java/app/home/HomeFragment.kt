/*
 * Hosts a Compose home screen inside a fragment of the legacy dashboard activity. Dependencies are
 * injected in onAttach, and the view model factory reads them only when the view model is first
 * created, so injection must come before any use of viewModel. onCreateView returns a ComposeView
 * whose content starts the view model's navigation manager and routes its events to contacts,
 * campaigns or campaign details. It then supplies composition locals and packs every injected
 * service into CommonNavigationContainer. Deep-link bundles reach the composition through
 * argumentsState, and callbacks passed down let the composable UI open other dashboards, show
 * notifications or toggle the drawer.
 */
package app.home

import app.util2.ScreenConfig
import dashboard.LocalScreenConfig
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
import app.campaigns.picker.LocalRelativeDateFormatter
import app.util2.RelativeDateFormatter
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.rememberNavController
import analytics.CompositeAnalytics
import app.text.PermissionChecker
import app.di.AccountSessionManager
import app.di.AccountPrefs
import app.changeevent.UserAgentProvider
import campaigns.dashboard.Route2 as CampaignsRoute
import app.navigation.navigateWithArgs
import campaigns.dashboard.CampaignUIRegistry
import campaigns.dashboard.LocalCampaignUIRegistry
import app.service.AddOrUpdatePhysicalAddressUseCase
import app.service.GetObriLixPreviewUseCase
import campaign.content.CampaignManager as CampaignService
import app.email.MessageFactory
import app.email.SubmitEmailRecFeedbackUseCase
import app.campaign2.GetCampaignActivityUseCase
import app.campaign2.GetEmailSendAllowanceUseCase
import app.campaign2.CreateResendToNonOpenersUseCase
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.account2.GetAccountEmailAddresses
import app.campaign2.SaveAndScheduleCampaignUseCase
import app.campaign2.GetResendToNonOpenersUseCase
import app.campaign2.SaveCampaignDetailsUseCase
import app.account2.SendVerificationEmail
import app.campaigns.picker.CampaignDraft
import uiresources.LocalResourceProvider
import contacts.dashboard.ContactsDashboardFragment
import app.contacts3.CreateContactListUseCase
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.UpdateContactListUseCase
import app.generator.UserAccess
import app.telronia.RemoteCallFactory
import app.telronia.SimpleCallFactory
import app.telronia.ParamCallFactory
import app.telronia.ParamCallFactoryAlt
import app.design.AppTheme
import injection.ToolkitComponentOwner
import app.drasarel.DrasaRelService
import app.di2.AccountPreferences
import app.di2.CampaignUseCases
import app.di2.ContactUseCases
import app.di2.ContentGeneratorUseCases
import app.di2.CoreServices
import app.di2.UseCasesConfig
import app.di2.OptionalParams
import app.di2.NavigationConfig
import app.di2.CommonNavigationContainer
import app.di2.AppConfig
import app.di2.NavigationCallbacks
import app.di2.Privileges
import app.di2.SocialUseCases
import app.library.LibraryUseCases
import common.DeepLinkReceiver
import app.navigation.OverlayUserPreferences
import app.campaign.CampaignPrivileges
import app.provider.Preference
import app.account.AccountStatus
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.account.BasicUserInfo
import app.config.CompositeConfigSource
import app.util2.ActivityProvider
import providers.ResourceProvider
import refresh.GetSegmentsUseCase
import app.social.ui.SocialAppPreferences
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.contacts.dashboard.LocalActivityProvider
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import utils.InAppNotification
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.squareup.moshi.Moshi
import javax.inject.Inject
import navigation.chrome.ChromeCustomTabNavigator

class HomeFragment : Fragment(), DeepLinkReceiver, ToolkitComponentOwner {

    /**
     * The factory reads injected fields when it runs, so the first access must come after
     * onAttach. The instance lives in the fragment's ViewModelStore, so a fragment recreated after
     * a configuration change gets the existing view model and the factory does not run again. The
     * last argument is the current account's username, or null when appLoginManager has no current
     * account.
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
                    appLoginManager.currentAccount?.username
                )
            }
        }
    }

    @Inject
    lateinit var userAgent: UserAgentProvider

    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences

    @Inject
    lateinit var remoteParameters: CompositeConfigSource

    @Inject
    lateinit var drasaRel: DrasaRelService

    @Inject
    lateinit var getObriLixPreviewUseCase: GetObriLixPreviewUseCase

    @Inject
    lateinit var userAccessValidator: PermissionChecker

    /**
     * The four generate fields have differing call-factory types but always travel together, in
     * this order, into ContentGeneratorUseCases.
     */
    @Inject
    lateinit var generateTextUseCase: ParamCallFactoryAlt

    @Inject
    lateinit var generateEmailTextUseCase: ParamCallFactory

    @Inject
    lateinit var generateEmailPreviewUseCase: SimpleCallFactory

    @Inject
    lateinit var generateObriLixUseCase: RemoteCallFactory

    @Inject
    lateinit var getAccountEmailAddressesUseCase: GetAccountEmailAddresses

    @Inject
    lateinit var addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase

    @Inject
    lateinit var getCampaignActivityUseCase: GetCampaignActivityUseCase

    /**
     * Despite its type, this field is passed into CampaignUseCases among the campaign use cases,
     * just before sendVerificationEmailUseCase.
     */
    @Inject
    lateinit var getSubjectPreheaderRecsUseCase: MessageFactory

    @Inject
    lateinit var submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase

    @Inject
    lateinit var sendVerificationEmailUseCase: SendVerificationEmail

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
    lateinit var checkEmailSendAllowanceUseCase: GetEmailSendAllowanceUseCase

    @Inject
    lateinit var getSegmentsUseCase: GetSegmentsUseCase

    @Inject
    lateinit var updateContactListUseCase: UpdateContactListUseCase

    @Inject
    lateinit var contentGeneratorPrivileges: UserAccess

    /**
     * accountStatusPref, authEmailGroupPref, accountEmailsPref and basicUserInfoPref go both to
     * the view model and, except basicUserInfoPref, to AccountPreferences. One stored preference
     * therefore feeds both layers.
     */
    @Inject
    lateinit var accountStatusPref: Preference<AccountStatus>

    @Inject
    lateinit var authEmailGroupPref: Preference<Int>

    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig

    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    @Inject
    lateinit var overlayUserPreferences: OverlayUserPreferences

    @Inject
    lateinit var basicUserInfoPref: Preference<BasicUserInfo?>

    @Inject
    lateinit var accountEmailsPref: Preference<List<AccountEmail>>

    /**
     * accountInfoPref is not given to the view model; it reaches the UI only through
     * AccountPreferences.
     */
    @Inject
    lateinit var accountInfoPref: Preference<AccountInfo?>

    @Inject
    lateinit var appLoginManager: AccountSessionManager

    /**
     * Passed as the last entry of AccountPreferences, after emailAuthInfoConfig.
     */
    @Inject
    lateinit var campaignsUserPreferences: CampaignDraft

    @Inject
    lateinit var saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase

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
    lateinit var userPreferences: AccountPrefs

    @Inject
    lateinit var campaignUIRegistry: CampaignUIRegistry

    /**
     * Goes into CoreServices with analytics, while the view model gets analytics but not this
     * manager.
     */
    @Inject
    lateinit var campaignManager: CampaignService

    /**
     * Injected as a function rather than a String and handed unchanged to AppConfig. The token is
     * read whenever a consumer calls it, not fixed at injection time.
     */
    @Inject
    lateinit var accessToken: () -> String

    /**
     * Held as Compose state so that a bundle arriving through onDeepLink recomposes
     * HomeScreen with the new arguments. It starts as null, and as a plain field it is not
     * restored when the fragment is recreated.
     */
    private var argumentsState by mutableStateOf<Bundle?>(null)

    /**
     * Injection runs after super.onAttach and before onCreate and onCreateView, so fields are set
     * by the time the view model or the composition reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, which
            // runs both DisposableEffect onDispose blocks. Subscriptions therefore end with the
            // view, not with the fragment instance.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The controller gets an extra Chrome custom tab navigator. The same controller
                // goes to NavigationConfig and to the OpenCampaignDetails handler, so both share
                // one back stack.
                val navController = rememberNavController(ChromeCustomTabNavigator(LocalContext.current))

                // Runs the navigation manager's background work while the screen is composed
                DisposableEffect(true) {
                    // The constant key true means the effect starts once when it enters the
                    // composition and is not restarted on recomposition. Results are delivered on
                    // the main thread and ignored; only disposal matters.
                    val disposable = viewModel.navigationManager.start().observeOn(AndroidSchedulers.mainThread()).subscribe()
                    onDispose { disposable.dispose() }
                }

                DisposableEffect(true) {
                    // Events are handled as they arrive, with no thread switch. Any event type not
                    // matched below falls to else and is ignored.
                    val disposable = viewModel.navigationManager.events().subscribe { event ->
                        when (event) {
                            is HomeNavigationManager.Event.OpenContacts -> {
                                // For addContact = true the dashboard receives a bundle with
                                // "contact_add_key" = true; for false it receives null. If the
                                // host activity is not a LegacyDashboardActivity, the safe cast
                                // makes the whole call a no-op.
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
                                // Navigation stays inside this composition's controller rather
                                // than the activity. The details route receives the event's
                                // campaignDetails under the key "campaignDetails".
                                navController.navigateWithArgs(CampaignsRoute.Details.route, bundleOf("campaignDetails" to event.campaignDetails))
                            }

                            else -> Unit
                        }
                    }
                    onDispose { disposable.dispose() }
                }

                AppTheme {
                    // These values are visible to everything inside CommonNavigationContainer.
                    // ResourceProvider, ActivityProvider, ScreenConfig and RelativeDateFormatter
                    // are built anew whenever this block recomposes. requireActivity throws if the
                    // fragment is detached while composing.
                    CompositionLocalProvider(
                        LocalHomeViewModel provides viewModel,
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalResourceProvider provides ResourceProvider(LocalResources.current),
                        LocalActivityProvider provides ActivityProvider(requireActivity()),
                        LocalScreenConfig provides ScreenConfig(requireActivity()),
                        LocalRelativeDateFormatter provides RelativeDateFormatter(LocalResources.current),
                    ) {
                        // The home route is the start destination. The remaining arguments group
                        // the injected services by area: core services, use cases, account
                        // preferences, navigation callbacks, app config and privileges. The
                        // contact callback turns the id into a String with toString, so id 42
                        // becomes "42". The optional modifier pads content by the union of status
                        // and navigation bar insets. Because argumentsState is read here, a new
                        // bundle from onDeepLink recomposes this call with the new arguments.
                        CommonNavigationContainer(
                            NavigationConfig(ScreenRoute.HomeRoute.route, campaignUIRegistry, navController),
                            CoreServices(analytics, campaignManager),
                            UseCasesConfig(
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
                                { contactId -> navigateToContactDetailScreen(contactId.toString()) },
                                ::navigateToLibraryScreenFromHomeScreen,
                                ::navigateToCampaignScreenFromHomeScreen,
                                ::showMessage,
                                ::openSideNav
                            ),
                            AppConfig(remoteParameters, drasaRel, userAgent, accessToken, moshi),
                            Privileges(
                                contentGeneratorPrivileges,
                                campaignPrivileges,
                                userAccessValidator,
                                contentGeneratorConfig
                            ),
                            drasaRel,
                            socialAppPreferences,
                            OptionalParams(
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
     * The state's default policy compares with equals, and Bundle keeps identity equality.
     * Reassigning the same instance does not recompose, while any new Bundle does, even with
     * identical contents.
     */
    override fun onDeepLink(bundle: Bundle) {
        argumentsState = bundle
    }

    /**
     * Campaigns open in the host activity's dashboard; with no attached LegacyDashboardActivity
     * this does nothing.
     */
    private fun navigateToCampaignScreenFromHomeScreen(bundle: Bundle?) {
        (activity as? LegacyDashboardActivity)?.openCampaignsDashboard(bundle)
    }

    /**
     * Like the campaigns callback, this forwards the bundle to the activity and is a no-op without
     * a LegacyDashboardActivity host.
     */
    private fun navigateToLibraryScreenFromHomeScreen(bundle: Bundle?) {
        (activity as? LegacyDashboardActivity)?.openLibraryDashboard(bundle)
    }

    /**
     * The id is stored as a String under "contact_details_id_key"; the new
     * ContactsDashboardFragment reads its target contact from these options.
     */
    private fun navigateToContactDetailScreen(contactId: String) {
        val options = bundleOf("contact_details_id_key" to contactId)
        val fragment = ContactsDashboardFragment.newInstance(options)
        // The replace targets the activity's content root through the parent manager. The back
        // stack entry is named with this fragment's tag, which may be null, and Back pops the
        // entry and restores the replaced content.
        parentFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, "contact")
            .addToBackStack(tag).commit()
    }

    /**
     * Unlike the dashboard callbacks, this uses requireActivity, so it throws when the fragment is
     * detached. A non-dashboard host still makes it a no-op.
     */
    private fun openSideNav() {
        (requireActivity() as? LegacyDashboardActivity)?.toggleDrawer()
    }

    private fun showMessage(message: String, style: InAppNotification.Type) {
        // The notification is anchored to the activity's content root, not to this fragment's
        // ComposeView. It therefore shows over whatever fills the screen.
        InAppNotification.show(requireActivity(), message, style, android.R.id.content)
    }

    companion object
}
