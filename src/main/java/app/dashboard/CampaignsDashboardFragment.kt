/*
 * Hosts the campaigns dashboard as a Jetpack Compose screen inside a fragment and hands its
 * injected dependencies to the shared navigation container. Injection runs in onAttach, and the
 * activity-scoped DashboardViewModel is built from those fields, so nothing may read the view
 * model before attach. onCreateView builds a ComposeView that subscribes to the store's state
 * stream and its one-off effects, and turns each effect into a notification, an activity launch or
 * a navigation call. Deep links are held in Compose state and forwarded to the store only once it
 * reports campaigns. Drawer state changes reported to this listener are mirrored into the store's
 * menu-visibility action.
 */
package app.dashboard

import app.util2.ScreenConfig
import dashboard.LocalScreenConfig
import app.text.ContactScopes
import app.text.PermissionChecker
import analytics.CompositeAnalytics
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
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.changeevent.UserAgentProvider
import app.changeevent.AccessTokenProvider
import app.campaign2.SaveCampaignDetailsUseCase
import app.campaign2.SaveAndScheduleCampaignUseCase
import app.campaign2.GetEmailSendAllowanceUseCase
import app.account2.GetAccountEmailAddresses
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.account2.SendVerificationEmail
import app.campaign2.GetResendToNonOpenersUseCase
import app.campaign2.CreateResendToNonOpenersUseCase
import app.campaign2.GetCampaignActivityUseCase
import campaign.content.CampaignManager
import campaigns.dashboard.CampaignUIRegistry
import campaigns.dashboard.CampaignUseCases
import campaigns.dashboard.Route2
import campaigns.dashboard.CampaignListViewModel
import campaigns.dashboard.DashboardViewModel
import campaigns.dashboard.LocalCampaignUIRegistry
import app.campaigns.picker.CampaignDraft
import app.campaigns.picker.LocalRelativeDateFormatter
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import utils.InAppNotification
import com.squareup.moshi.Moshi
import app.util2.AppLog
import app.util2.RelativeDateFormatter
import app.config.CompositeConfigSource
import contacts.dashboard.ContactsDashboardFragment
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.CreateContactListUseCase
import app.contacts3.UpdateContactListUseCase
import app.generator.UserAccess
import app.di2.AccountPreferences
import app.di2.AppConfig
import app.di2.CommonNavigationContainer
import app.di2.NavigationCallbacks
import app.di2.CampaignUseCases as CampaignScreenUseCases
import app.di2.ContactUseCases
import app.di2.ContentGeneratorUseCases
import app.di2.CoreServices
import app.di2.NavigationConfig
import app.di2.Privileges
import app.di2.OptionalParams
import app.di2.UseCasesConfig
import app.di2.SocialUseCases
import common.DeepLinkReceiver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import provider.ComponentProvider
import app.service.AddOrUpdatePhysicalAddressUseCase
import app.service.GetObriLixPreviewUseCase
import app.email.MessageFactory
import app.email.SubmitEmailRecFeedbackUseCase
import app.drasarel.DrasaRelService
import app.telronia.ParamCallFactory
import app.telronia.ParamCallFactoryAlt
import app.telronia.RemoteCallFactory
import app.telronia.SimpleCallFactory
import java.util.UUID
import javax.inject.Inject
import app.library.LibraryUseCases
import app.provider.Preference
import app.campaign.CampaignPrivileges
import navigation.chrome.ChromeCustomTabNavigator
import app.navigation.navigateWithOptions
import refresh.GetSegmentsUseCase
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import app.social.ui.SocialAppPreferences
import app.design.AppTheme
import com.melvevex.account.AccountInfo

class CampaignsDashboardFragment :
    Fragment(),
    DeepLinkReceiver,
    ComponentProvider,
    DrawerLayout.DrawerListener {
    /**
     * Backed by mutableStateOf, so the composition that passes it to OptionalParams recomposes
     * whenever onDeepLink sets it or dispatchPendingDeepLink clears it. For example, a link with
     * "campaign_id" that arrives before campaigns load stays non-null and goes to the container on
     * every recomposition until the store has campaigns.
     */
    private var pendingDeepLink: Bundle? by mutableStateOf<Bundle?>(null)
    /**
     * Scoped to the activity, so the factory runs only when that activity has no instance yet, and
     * a recreated fragment reuses the existing one. The initializer reads lateinit fields, so
     * first access must come after injection in onAttach. The negated hasScope argument is true
     * when the user lacks the contact read scope, and it is evaluated only once, at creation.
     */
    private val viewModel: DashboardViewModel by activityViewModels {
        viewModelFactory {
            initializer {
                DashboardViewModel(
                    analytics,
                    remoteParameters,
                    drasaRel,
                    emailAuthInfoConfig,
                    authEmailGroupPref,
                    !userAccessValidator.hasScope(ContactScopes.readScope),
                    campaignUIRegistry,
                    campaignsViewModelUseCases,
                )
            }
        }
    }

    @Inject
    lateinit var userAgent: UserAgentProvider

    @Inject
    lateinit var campaignsViewModelUseCases: CampaignUseCases

    @Inject
    lateinit var getObriLixPreviewUseCase: GetObriLixPreviewUseCase

    @Inject
    lateinit var campaignUIRegistry: CampaignUIRegistry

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
    lateinit var checkEmailSendAllowanceUseCase: GetEmailSendAllowanceUseCase

    @Inject
    lateinit var submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase

    @Inject
    lateinit var sendVerificationEmailUseCase: SendVerificationEmail

    @Inject
    lateinit var createContactListUseCase: CreateContactListUseCase

    @Inject
    lateinit var addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase

    @Inject
    lateinit var analytics: CompositeAnalytics

    @Inject
    lateinit var getContactListUseCase: GetContactListUseCase

    @Inject
    lateinit var campaignManager: CampaignManager

    @Inject
    lateinit var saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase

    @Inject
    lateinit var getContactListsUseCase: GetContactListsUseCase

    @Inject
    lateinit var accessToken: AccessTokenProvider

    @Inject
    lateinit var accountEmailsPref: Preference<*>

    @Inject
    lateinit var socialAppPreferences: SocialAppPreferences

    @Inject
    lateinit var getSubjectPreheaderRecsUseCase: MessageFactory

    @Inject
    lateinit var remoteParameters: CompositeConfigSource

    @Inject
    lateinit var getSegmentsUseCase: GetSegmentsUseCase

    @Inject
    lateinit var drasaRel: DrasaRelService

    @Inject
    lateinit var updateContactListUseCase: UpdateContactListUseCase

    @Inject
    lateinit var userAccessValidator: PermissionChecker

    @Inject
    lateinit var contentGeneratorPrivileges: UserAccess

    @Inject
    lateinit var campaignPrivileges: CampaignPrivileges

    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig

    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    @Inject
    lateinit var userAccountStatusPref: Preference<*>

    /**
     * Used twice, once by the view model factory and once in AccountPreferences, so both receive
     * the same injected preference.
     */
    @Inject
    lateinit var authEmailGroupPref: Preference<Int>

    @Inject
    lateinit var accountInfoPref: Preference<AccountInfo?>

    @Inject
    lateinit var campaignsUserPreferences: CampaignDraft

    @Inject
    lateinit var socialPostUseCases: SocialPostUseCases

    @Inject
    lateinit var socialProfileUseCases: SocialProfileUseCases

    @Inject
    lateinit var socialVideoUseCases: SocialVideoUseCases

    @Inject
    lateinit var myLibraryUseCases: LibraryUseCases

    @Inject
    lateinit var moshi: Moshi

    /**
     * Only stores the extras. They are forwarded later by dispatchPendingDeepLink, which runs from
     * onResume and from the hasCampaigns effect in the composition.
     */
    override fun onDeepLink(extras: Bundle) {
        pendingDeepLink = extras
    }

    override fun onDrawerStateChanged(newState: Int) {
        // Events that arrive while this fragment is hidden, for example while the contacts
        // fragment has replaced it, are ignored.
        if (isVisible) {
            when (newState) {
                // Once the drawer settles, the actual open state is read from the host activity.
                // Any other state (dragging or settling) shows the menu immediately.
                DrawerLayout.STATE_IDLE -> {
                    syncDrawerLockState()
                }
                else -> {
                    viewModel.state.actions.accept(CampaignListViewModel.Action.SetMenuVisibility(true))
                }
            }

        }
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // No-op as we only care about state changes
    }

    /**
     * Opening and closing are covered by the idle state handled in onDrawerStateChanged.
     */
    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerOpened(drawerView: View) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach and before onCreateView, so the view model factory and
        // setContent find every injected field set.
        getComponent().injectMainMenu(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle. The DisposableEffect
            // subscriptions below therefore end when the view is destroyed, not merely when it
            // leaves the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                // Remembered per composition, so a recreated view gets a fresh controller starting
                // at the dashboard route. The navigator is remembered too: a new one each recomposition
                // made a new controller, while the effects below still navigated the first one.
                val context = LocalContext.current
                val navController = rememberNavController(remember(context) { ChromeCustomTabNavigator(context) })

                // Keeps the dashboard state stream subscribed while the content is shown
                DisposableEffect(true) {
                    val store = viewModel.state

                    // The subscription has no consumer. It exists only to keep the upstream state
                    // stream active, delivered on the main thread, until onDispose releases the
                    // token.
                    val token = store.state.observeOn(AndroidSchedulers.mainThread()).subscribe()

                    onDispose { token.dispose() }
                }
                // The list's first campaigns open a deep link still pending (a cold start resumes before they come).
                LaunchedEffect(viewModel.state.hasCampaigns) { dispatchPendingDeepLink() }

                // The launcher has to be registered during composition before the NavigateToCreate
                // effect can launch it. RESULT_OK with a campaignId sends CampaignCreated,
                // RESULT_OK without one sends Retry, and any other result code sends nothing.
                val createCampaignLauncher =
                    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            val campaignId = result.data?.getStringExtra("campaignId")
                            if (campaignId != null) {
                                viewModel.state.actions.accept(
                                    CampaignListViewModel.Action.CampaignCreated(
                                        campaignId = campaignId,
                                    ),
                                )
                            } else {
                                viewModel.state.actions.accept(
                                    CampaignListViewModel.Action.Retry,
                                )
                            }
                        }
                    }

                // Handles one-off effects emitted by the store
                DisposableEffect(true) {
                    val store = viewModel.state

                    // Each effect runs side effects against the fragment. requireActivity and
                    // requireContext throw IllegalStateException if the fragment is not attached
                    // when an event arrives. The subscription ends with the composition.
                    val token =
                        store.events().subscribe { event ->
                            when (event) {
                                is CampaignListViewModel.Effect.ShowFailureMessage -> {
                                    // The message id is resolved through the ComposeView's own
                                    // context, and the notification attaches to the activity's
                                    // content view.
                                    InAppNotification.show(
                                        requireActivity(),
                                        this@apply.context.getString(event.messageId),
                                        InAppNotification.Type.ERROR,
                                        android.R.id.content,
                                    )
                                }

                                is CampaignListViewModel.Effect.ShowMessage -> {
                                    showNotification(event.message)
                                }

                                is CampaignListViewModel.Effect.NavigateToCreate -> {
                                    createCampaignLauncher.launch(
                                        Intent(requireContext(), CampaignSelectionActivity::class.java),
                                    )
                                }

                                is CampaignListViewModel.Effect.LaunchCampaignDetailScreen -> {
                                    // The details go under "campaignDetails". A campaign opened
                                    // from the create flow also carries a nested "extras" bundle
                                    // whose referrer marks that origin.
                                    val bundle = bundleOf("campaignDetails" to event.campaignDetails)

                                    if (event.createFlow) {
                                        bundle.putParcelable(
                                            "extras",
                                            bundleOf("referrer" to "create_campaign_flow"),
                                        )
                                    }

                                    // The popUpTo option asks the controller to pop entries above
                                    // the dashboard route before pushing Details. For example, a
                                    // stack of Dashboard then Preview becomes Dashboard then
                                    // Details.
                                    navController.navigateWithOptions(Route2.Details.route, bundle) {
                                        popUpTo(Route2.Dashboard.route)
                                    }
                                }

                                is CampaignListViewModel.Effect.ShowCampaignPreview -> {
                                    // Uses the same remembered navController that the container
                                    // receives, so this navigation acts on the visible graph.
                                    navController.navigate(
                                        Route2.Preview.createRoute(event.primaryActivityId),
                                    )
                                }
                            }
                        }

                    onDispose { token.dispose() }
                }

                AppTheme {
                    // Wrap everything with theme providers
                    CompositionLocalProvider(
                        LocalCampaignsViewModel provides viewModel,
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalRelativeDateFormatter provides RelativeDateFormatter(LocalResources.current),
                        LocalScreenConfig provides ScreenConfig(requireActivity()),
                    ) {
                        // The start route is the dashboard, and navController is the same instance
                        // the effects above navigate. In NavigationCallbacks, the two empty
                        // lambdas make those callbacks no-ops.
                        CommonNavigationContainer(
                            NavigationConfig(
                                Route2.Dashboard.route,
                                campaignUIRegistry,
                                navController,
                            ),
                            CoreServices(
                                analytics,
                                campaignManager,
                            ),
                            UseCasesConfig(
                                CampaignScreenUseCases(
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
                                ContactUseCases(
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
                            AccountPreferences(
                                userAccountStatusPref,
                                authEmailGroupPref,
                                accountEmailsPref,
                                accountInfoPref,
                                emailAuthInfoConfig,
                                campaignsUserPreferences,
                            ),
                            NavigationCallbacks(
                                ::navigateToContactDetailScreen,
                                {},
                                {},
                                ::showMessage,
                                ::openSideNav,
                            ),
                            AppConfig(
                                remoteParameters,
                                drasaRel,
                                userAgent,
                                { accessToken.invoke() as String },
                                moshi,
                            ),
                            Privileges(
                                contentGeneratorPrivileges,
                                campaignPrivileges,
                                userAccessValidator,
                                contentGeneratorConfig,
                            ),
                            drasaRel,
                            socialAppPreferences,
                            OptionalParams(
                                Modifier.padding(
                                    WindowInsets.ime.union(WindowInsets.navigationBars).asPaddingValues(),
                                ),
                                pendingDeepLink,
                            ),
                        )
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // A link that arrived while paused is tried first. After that, the menu state is re-synced
        // with a drawer that may have changed while this fragment was off screen.
        dispatchPendingDeepLink()
        syncDrawerLockState()
    }

    /**
     * A pending deep link is held until the store reports campaigns: on resume, or when the list's
     * first campaigns arrive (after a cold start's resume). Until then the bundle stays pending.
     */
    private fun dispatchPendingDeepLink() {
        // Both conditions must hold. With no pending bundle, or no campaigns yet, the call does
        // nothing.
        if (pendingDeepLink != null && viewModel.state.hasCampaigns) {
            // Only bundles carrying "toast_message_key" or "campaign_id" are forwarded. Any other
            // bundle returns early and is not cleared, so it stays pending and keeps being passed
            // to OptionalParams.
            if (pendingDeepLink!!.containsKey("toast_message_key").not() &&
                pendingDeepLink!!.containsKey("campaign_id").not()
            ) {
                return
            }

            // The store receives the bundle before the field is cleared. Clearing it recomposes
            // the container with a null deep link, so the link is dispatched only once.
            viewModel.state.actions.accept(CampaignListViewModel.Action.DeepLink(pendingDeepLink))
            pendingDeepLink = null
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls are skipped when the host has no support ActionBar, because actionBarOrNull
        // returns null in that case.
        this.actionBarOrNull?.setDisplayHomeAsUpEnabled(true)
        this.actionBarOrNull?.setTitle(R.string.campaigns)
    }

    private fun navigateToContactDetailScreen(contactId: UUID) {
        // The UUID is passed as a string under the key the contacts fragment reads.
        val args = bundleOf("contact_details_id_key" to contactId.toString())
        // Replaces the activity's whole content view and adds the change to the back stack under
        // this fragment's tag, so Back returns to the campaigns dashboard.
        parentFragmentManager
            .beginTransaction()
            .replace(android.R.id.content, ContactsDashboardFragment.newInstance(args), "contact")
            .addToBackStack(tag)
            .commit()
    }

    private fun openSideNav() {
        (requireActivity() as? LegacyDashboardActivity)?.toggleDrawer()
    }

    /**
     * Shows a store Message using its own text and type. showMessage below serves
     * NavigationCallbacks, which supply a raw string and type.
     */
    private fun showNotification(message: InAppNotification.Message) =
        requireActivity().let { InAppNotification.show(it, message.text, message.type, android.R.id.content) }

    private fun showMessage(
        message: String,
        style: InAppNotification.Type,
    ) {
        requireActivity().let { InAppNotification.show(it, message, style, android.R.id.content) }
    }

    private fun syncDrawerLockState() {
        // The value is null when the host is not LegacyDashboardActivity. In that case no action
        // is sent, and the store keeps its last menu visibility.
        val isDrawerOpen =
            (requireActivity() as? LegacyDashboardActivity)?.isDrawerOpen
        isDrawerOpen?.let { isOpen ->
            viewModel.state.actions.accept(CampaignListViewModel.Action.SetMenuVisibility(isOpen))
        }
    }

    /**
     * Returns null before attach or after detach. An activity that is not an AppCompatActivity
     * also gets null, after an error is logged.
     */
    private val actionBarOrNull: ActionBar?
        get() {
            if (null == activity) {
                return null
            }

            if (activity is AppCompatActivity) {
                return (activity as AppCompatActivity).supportActionBar
            }

            AppLog.error("Can't get support ActionBar because activity doesn't descend from ActionBarActivity")
            return null
        }

    companion object
}
