/*
 * Hosts the campaign scheduling flow inside a fragment that draws its UI entirely with Compose and
 * its own navigation graph. Dependencies are injected in onAttach, then fed into a lazily created
 * ScheduleCampaignViewModel and into the picker view models built per navigation entry. Once the
 * view model reports that init is done, onCreateView applies any combination email details from
 * the fragment arguments. The schedule screen returns edited details to the caller through a
 * fragment result and pops itself. The contact picker returns its selection to the previous
 * entry's saved state.
 */
package app.social.campaign

import app.text.CampaignScopes
import app.text.PermissionChecker as UserAccessValidator
import campaign.content.CampaignManager
import analytics.CompositeAnalytics
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.campaigns.picker.CampaignDraft
import app.campaigns.picker.PickerScreen as ContactPickerScreen
import app.campaigns.picker.ContactSource
import uiresources.LocalResourceProvider
import app.telronia.RemoteCallFactory
import app.telronia.ParamCallFactory
import app.telronia.SimpleCallFactory
import app.telronia.ParamCallFactoryAlt
import app.campaign2.GetEmailSendAllowanceUseCase
import app.campaign2.CreateResendToNonOpenersUseCase
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.account2.GetAccountEmailAddresses
import app.campaign2.GetCampaignActivityUseCase
import app.campaign2.GetResendToNonOpenersUseCase
import app.campaign2.SaveAndScheduleCampaignUseCase
import app.campaign2.SaveCampaignDetailsUseCase
import app.account2.SendVerificationEmail
import campaigns.dashboard.Route2 as CampaignRoute
import campaigns.dashboard.CampaignUIRegistry
import campaigns.dashboard.CampaignUseCases
import campaigns.dashboard.LocalCampaignUIRegistry
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.newton.editor.Route2 as EditorRoute
import com.squareup.moshi.Moshi
import app.contactlist.ContactListNameViewModel
import app.contacts3.CreateContactListUseCase
import app.contacts3.GetContactListUseCase
import app.contacts3.GetContactListsUseCase
import app.contacts3.UpdateContactListUseCase
import navigation.chrome.ChromeCustomTabNavigator
import navigation.chrome.addChromeDestination as chromeCustomTab
import provider.ComponentProvider
import app.drasarel.DrasaRelService
import app.email.MessageFactory
import app.email.SubmitEmailRecFeedbackUseCase
import com.melvevex.toolkit.AppComponent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import app.social.ui.SocialAppPreferences
import extensions.hideKeyboard
import app.prefs.AppPreferences
import app.service.AddOrUpdatePhysicalAddressUseCase
import app.service.GetObriLixPreviewUseCase
import app.provider.Preference
import app.generator.UserAccess
import app.campaign.CampaignPrivileges
import app.config.CompositeConfigSource
import providers.ResourceProvider
import app.schedule.ui.CampaignEditViewModel
import app.schedule.ui.ScheduleCampaignScreen
import app.schedule.ui.ScheduleCampaignViewModel
import app.schedule.ui.SendActionType
import contact.picker.SegmentPickerViewModel
import contact.picker.SegmentsPickerViewModel
import refresh.GetSegmentsUseCase
import app.changeevent.AccessTokenProvider
import app.changeevent.UserAgentProvider
import app.design.AppTheme
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding

class ScheduleFragment : Fragment(), ComponentProvider {

    /**
     * Holds the event subscription made in onCreateView. It is cleared in onDestroyView rather
     * than disposed, so it stays usable when the view is created again.
     */
    private val disposables = CompositeDisposable()
    @Inject lateinit var campaignUseCase: CampaignUseCases
    @Inject lateinit var contactSelector: GetObriLixPreviewUseCase
    @Inject lateinit var campaignUIRegistry: CampaignUIRegistry
    @Inject lateinit var campaignStateHolder: ParamCallFactoryAlt
    @Inject lateinit var campaignLoader: ParamCallFactory
    @Inject lateinit var campaignSaver: SimpleCallFactory
    @Inject lateinit var campaignDraftStore: RemoteCallFactory
    @Inject lateinit var getAccountEmailAddressesUseCase: GetAccountEmailAddresses
    @Inject lateinit var getCampaignActivityUseCase: GetCampaignActivityUseCase
    @Inject lateinit var saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase
    @Inject lateinit var createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase
    @Inject lateinit var deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase
    @Inject lateinit var getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase
    @Inject lateinit var submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase
    @Inject lateinit var sendVerificationEmailUseCase: SendVerificationEmail
    @Inject lateinit var createContactListUseCase: CreateContactListUseCase
    @Inject lateinit var getContactListUseCase: GetContactListUseCase
    @Inject lateinit var saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase
    @Inject lateinit var getContactListsUseCase: GetContactListsUseCase
    @Inject lateinit var analytics: CompositeAnalytics
    @Inject lateinit var messageFactory: MessageFactory
    @Inject lateinit var accountRepository: CampaignManager
    @Inject lateinit var getSegmentsUseCase: GetSegmentsUseCase
    @Inject lateinit var accountRepository2: AccessTokenProvider
    @Inject lateinit var updateContactListUseCase: UpdateContactListUseCase
    @Inject lateinit var jsonAdapter: SocialAppPreferences
    @Inject lateinit var userAccessValidator: UserAccessValidator
    @Inject lateinit var remoteParameters: CompositeConfigSource
    @Inject lateinit var previewUseCase: UserAccess
    @Inject lateinit var featureFlags: UserAgentProvider
    @Inject lateinit var campaignPrivileges: CampaignPrivileges
    @Inject lateinit var contentGeneratorConfig: ContentGeneratorConfig
    @Inject lateinit var emailAuthInfoConfig: EmailAuthInfoConfig
    @Inject lateinit var userAccountStatusPref: Preference<*>
    @Inject lateinit var authEmailGroupPref: Preference<*>
    @Inject lateinit var accountEmailsPref: Preference<*>
    @Inject lateinit var accountInfoPref: Preference<*>
    @Inject lateinit var notificationHelper: AppPreferences
    @Inject lateinit var campaignsUserPreferences: CampaignDraft
    @Inject lateinit var addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase
    @Inject lateinit var moshi: Moshi
    @Inject lateinit var drasaRel: DrasaRelService
    @Inject lateinit var checkEmailSendAllowanceUseCase: GetEmailSendAllowanceUseCase

    /**
     * Delegates to the default getComponent from ComponentProvider. The component returned here is
     * the one that fills the injected fields.
     */
    override fun getComponent(): AppComponent = super.getComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must finish before viewModel is first read, because its factory reads these
        // lateinit fields. onCreateView runs after onAttach, so its first access finds them set.
        getComponent().inject(this)
    }

    /**
     * The view model is created lazily on first access and kept by the fragment's ViewModelStore,
     * so it survives view recreation. The flag argument is true only when the user lacks
     * CampaignScopes.sendScope. SendActionType.COMBINATION fixes the send action this screen uses.
     */
    private val viewModel: ScheduleCampaignViewModel by viewModels {
        viewModelFactory {
            initializer {
                ScheduleCampaignViewModel(
                    analytics,
                    null,
                    drasaRel,
                    authEmailGroupPref,
                    accountEmailsPref,
                    accountInfoPref,
                    userAccountStatusPref,
                    campaignsUserPreferences,
                    !userAccessValidator.hasScope(CampaignScopes.sendScope),
                    emailAuthInfoConfig,
                    remoteParameters,
                    getCampaignActivityUseCase,
                    getAccountEmailAddressesUseCase,
                    addOrUpdatePhysicalAddressUseCase,
                    saveAndScheduleCampaignUseCase,
                    getResendToNonOpenersUseCase,
                    createResendToNonOpenersUseCase,
                    deleteResendToNonOpenersUseCase,
                    checkEmailSendAllowanceUseCase,
                    submitEmailRecFeedbackUseCase,
                    getSegmentsUseCase,
                    getContactListsUseCase,
                    saveCampaignDetailsUseCase,
                    sendVerificationEmailUseCase,
                    campaignPrivileges,
                    moshi,
                    SendActionType.COMBINATION
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new subscription is made each time the view is created and is released by
        // disposables.clear() in onDestroyView. Only OnInitCompleted is handled, so the arguments
        // are applied once the view model has finished its own setup.
        viewModel.state.events.subscribe { viewEvent ->
            if (viewEvent is CampaignEditViewModel.ScheduleValidator.OnInitCompleted) {
                // These keys must match the ones written by newInstance. Without arguments,
                // details is null and validateDetails falls back to false through the elvis.
                val details = arguments?.getParcelable<CombinationEmailDetails>("combo_email_details")
                val validateDetails = arguments?.getBoolean("validate_combo_email_details", false)
                    ?: false
                // Details are pushed before the validate action, so validation follows the details
                // in the action stream. When details are absent but validation was requested,
                // ValidateCombinationPostDetails is still sent on its own.
                if (details != null) {
                    viewModel.state.actions.accept(
                        CampaignEditViewModel.EditorAction.SetCombinationPostDetails(
                            combinationEmailDetails = details,
                            validate = validateDetails
                        )
                    )
                }
                if (validateDetails) {
                    viewModel.state.actions.accept(CampaignEditViewModel.EditorAction.ValidateCombinationPostDetails)
                }
            }
        }.addTo(disposables)
        // The whole UI lives in this ComposeView. The fragment has no XML layout.
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The ChromeCustomTabNavigator is registered with the controller so that the
                // chromeCustomTab destination declared below can be navigated to.
                val navController = rememberNavController(
                    ChromeCustomTabNavigator(LocalContext.current)
                )
                AppTheme {
                    // Every screen in the NavHost reads the campaign UI registry and a resource
                    // provider from these composition locals.
                    CompositionLocalProvider(
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalResourceProvider provides ResourceProvider(LocalResources.current)
                    ) {
                        // The graph opens on the schedule screen. The picker and browser are
                        // reached only by navigating from it. Padding keeps content clear of the
                        // system bars and the on-screen keyboard.
                        NavHost(
                            navController = navController,
                            startDestination = CampaignRoute.ScheduleCampaign.route,
                            modifier = Modifier
                                .systemBarsPadding()
                                .imePadding()
                        ) {
                            composable(CampaignRoute.Picker.route) {
                                // The mode argument must be the exact name of a ContactSource
                                // constant. Any other value makes valueOf throw
                                // IllegalArgumentException. If mode is missing, the destination
                                // returns early and draws nothing.
                                val route = navController.currentBackStackEntry?.arguments?.getString("mode")?.let { mode ->
                                    ContactSource.valueOf(value = mode)
                                } ?: return@composable
                                // A segment id that does not parse as a Long, such as "abc",
                                // becomes null, which means no segment is preselected.
                                val selectedSegmentId = navController.currentBackStackEntry?.arguments
                                    ?.getString("selectedSegmentId")?.toLongOrNull()
                                // The ids arrive as one comma-joined string. For example, "3,7"
                                // becomes ["3", "7"] and then the set {"3", "7"} in the initial
                                // picker state.
                                val selectedContactListsIds = navController.currentBackStackEntry?.arguments
                                    ?.getString("selectedContactListsIds")?.split(",")
                                // The compose viewModel call scopes this instance to the picker's
                                // back stack entry. The initial State built from the arguments is
                                // used only when the entry first creates it, and recompositions
                                // reuse the existing instance.
                                val segmentPicker = viewModel {
                                    SegmentsPickerViewModel(
                                        remoteParameters,
                                        getSegmentsUseCase,
                                        getContactListsUseCase,
                                        SegmentPickerViewModel.State(
                                            false,
                                            emptyList(),
                                            emptyList(),
                                            selectedContactLists = selectedContactListsIds?.toSet() ?: emptySet(),
                                            selectedSegmentId = selectedSegmentId
                                        )
                                    )
                                }.store
                                // This view model is scoped to the same back stack entry as the
                                // segment picker. The picker screen uses its state to create or
                                // rename contact lists.
                                val contactListEditor = viewModel {
                                    ContactListNameViewModel(
                                        analytics,
                                        createContactListUseCase,
                                        getContactListUseCase,
                                        updateContactListUseCase
                                    )
                                }.state
                                // The picker gets two completion callbacks with the same body.
                                // Each writes the selection and pops back. The third callback
                                // opens a URL in the browser route.
                                ContactPickerScreen(
                                    route,
                                    campaignPrivileges,
                                    segmentPicker,
                                    contactListEditor,
                                    { segmentId, updatedSelectedContactListsIds ->
                                        // Hand the selection back to the previous destination
                                        navController.previousBackStackEntry?.savedStateHandle?.apply {
                                            set(key = "selectedSegmentId", value = segmentId)
                                            set(key = "selectedContactListIds", value = updatedSelectedContactListsIds)
                                        }
                                        // Popping happens even when there is no previous entry. In
                                        // that case the selection is written nowhere and is
                                        // dropped.
                                        navController.popBackStack()
                                    },
                                    { segmentId, updatedSelectedContactListsIds ->
                                        navController.previousBackStackEntry?.savedStateHandle?.apply {
                                            set(key = "selectedSegmentId", value = segmentId)
                                            set(key = "selectedContactListIds", value = updatedSelectedContactListsIds)
                                        }
                                        // The values are stored in the previous entry's
                                        // SavedStateHandle before the pop, so they are already
                                        // present when the schedule screen becomes current again.
                                        navController.popBackStack()
                                    },
                                    { url -> navController.navigate(CampaignRoute.Browser.createRoute(url)) }
                                )
                            }
                            // This destination shares the fragment-scoped viewModel.state rather
                            // than creating a per-entry instance. Its state therefore outlives the
                            // picker round trips.
                            composable(CampaignRoute.ScheduleCampaign.route) {
                                ScheduleCampaignScreen(
                                    viewModel.state,
                                    navController,
                                    { emailDetails ->
                                        activity?.window?.decorView?.hideKeyboard(0)
                                        // The result reuses the "combo_email_details" key that
                                        // newInstance uses for arguments. The keyboard is hidden
                                        // first, so it is not left open after the fragment is
                                        // popped.
                                        val bundle = Bundle()
                                        bundle.putParcelable("combo_email_details", emailDetails)
                                        // The listener registered under "editor_request" receives
                                        // the updated details. The pop that follows removes this
                                        // fragment, so the result is delivered once the listener's
                                        // lifecycle is started.
                                        setFragmentResult("editor_request", bundle)
                                        // The second callback also pops but sends no result, so
                                        // the caller keeps its previous details.
                                        parentFragmentManager.popBackStack()
                                    },
                                    { parentFragmentManager.popBackStack() }
                                )
                            }
                            // Declares the custom-tab destination backed by the navigator passed
                            // to rememberNavController above.
                            chromeCustomTab(EditorRoute.Browser.route)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() drops the current subscription so the view model's event stream does not call
        // into a destroyed view. The container stays open, so the next onCreateView can add to it
        // again.
        disposables.clear()
    }

    companion object {
        /**
         * Builds the arguments read in onCreateView after OnInitCompleted. The details are applied
         * to the view model, and validateDetails decides whether ValidateCombinationPostDetails is
         * also sent.
         */
        fun newInstance(details: CombinationEmailDetails, validateDetails: Boolean): Fragment {
            val bundle = Bundle()
            bundle.putParcelable("combo_email_details", details)
            bundle.putBoolean("validate_combo_email_details", validateDetails)
            val fragment = ScheduleFragment()
            fragment.arguments = bundle
            // Arguments are set before the fragment is returned, so they survive recreation and
            // are available in onCreateView.
            return fragment
        }
    }
}
