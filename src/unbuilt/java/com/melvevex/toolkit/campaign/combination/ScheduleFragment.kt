/*
 * Hosts the combination-email schedule step as a Fragment whose whole UI is a Compose navigation
 * graph. Injection in onAttach fills the lateinit dependencies, and the lazy ScheduleViewModel
 * factory reads them, so the view model must not be touched before onAttach. onCreateView
 * subscribes to the view model's effects. On the Initialized effect it feeds the combination email
 * details and validation flag from the fragment arguments back in as actions. The graph starts on
 * the schedule screen and can open a recipients picker, which returns its selection through the
 * previous back stack entry's saved state; finishing the schedule screen hands the edited details
 * to the parent as a fragment result and pops this fragment.
 */
package com.melvevex.toolkit.campaign.combination

import ag.CampaignDestination
import ag.CampaignUIRegistry
import ag.CampaignUIRegistry
import ag.LocalCampaignUIRegistry
import ah.CreateContactListUseCase
import ah.GetContactListUseCase
import ah.GetContactListsUseCase
import ah.UpdateContactListUseCase
import ai.ScheduleModel
import ai.ScheduleScreen
import ai.ScheduleType
import ai.ScheduleViewModel
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import bh.SegmentRepository
import bi.AddOrUpdatePhysicalAddressUseCase
import bi.GetPhysicalAddressUseCase
import ci.DrasaRel
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.newton.editor.EditorDestination
import com.squareup.moshi.Moshi
import eg.EmailRecommendationsRepository
import eg.SubmitEmailRecFeedbackUseCase
import em.ComponentProvider
import en.ResourcesStringResolver
import fh.FromEmailRepository
import fh.FromNameRepository
import fh.ReplyToEmailRepository
import fh.SenderDetailsRepository
import gg.CampaignPrivileges
import he.Analytics
import hi.AccessRights
import hi.UserAccessValidator
import ie.hideKeyboard
import ig.CheckEmailSendAllowanceUseCase
import ig.CreateResendToNonOpenersUseCase
import ig.DeleteResendToNonOpenersUseCase
import ig.GetAccountEmailAddressesUseCase
import ig.GetCampaignActivityUseCase
import ig.GetResendToNonOpenersUseCase
import ig.SaveAndScheduleCampaignUseCase
import ig.SaveCampaignDetailsUseCase
import ig.SendVerificationEmailUseCase
import ii.AccountRepository
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import javax.inject.Inject
import jh.ToolkitTheme
import mi.ImageLoader
import oj.Preference
import pj.RemoteParameters
import qi.ExternalLinkNavigator
import qi.externalLink
import rg.ContactListEditorViewModel
import yd.CrashReporter
import yd.EventLogger
import yf.CampaignsUserPreferences
import yf.LocalStringResolver
import yf.RecipientsMode
import yf.RecipientsScreen
import yg.RecipientsModel
import yg.RecipientsViewModel
import zg.GetSegmentsUseCase
import zj.SessionManager

/**
 * Implements ComponentProvider, whose component() is called in onAttach to inject the fields
 * declared further down.
 */
class ScheduleFragment :
    Fragment(),
    ComponentProvider {
    /**
     * Holds the effects subscription made in onCreateView. It is cleared in onDestroyView, so each
     * view instance owns exactly one subscription and a recreated view does not stack a second
     * one; clear(), unlike dispose(), keeps the container usable for the next view.
     */
    private val disposables = CompositeDisposable()

    /**
     * The viewModels delegate is lazy and fragment-scoped: the factory runs only when no
     * ScheduleViewModel exists yet, and it reads injected fields, so the first access has to come
     * after the inject call in onAttach. The first access is in onCreateView.
     */
    private val vm: ScheduleViewModel by viewModels { ComposeRootContentFactory(this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreateView, which is where vm is first read and the factory consumes
        // the injected dependencies.
        component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Effects are observed only while a view exists: the subscription starts here and is
        // cleared in onDestroyView, so effects emitted between those points are not seen by this
        // fragment.
        vm
            .model
            .effects
            .subscribe { scheduleEditorRoute(it) }
            .addTo(disposables)
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, in step
            // with the disposables cleared in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The ExternalLinkNavigator is registered with the controller so that the
                // externalLink destination added at the end of the graph has a navigator to run
                // it.
                val navController = rememberNavController(ExternalLinkNavigator(LocalContext.current))
                ToolkitTheme {
                    // Everything under this provider, including both destinations, reads the
                    // campaign UI registry and a string resolver backed by the current Android
                    // resources.
                    CompositionLocalProvider(
                        LocalCampaignUIRegistry provides campaignUIRegistry,
                        LocalStringResolver provides ResourcesStringResolver(LocalResources.current),
                    ) {
                        // System bar and IME padding are applied once around the host, so every
                        // destination is laid out clear of the bars and the keyboard.
                        NavHost(
                            navController = navController,
                            startDestination = CampaignDestination.Schedule.route,
                            modifier = Modifier.systemBarsPadding().imePadding(),
                        ) {
                            // Route arguments arrive as strings. If "mode" is missing, nothing is
                            // composed; a name that is not a RecipientsMode constant makes valueOf
                            // throw. A non-numeric selectedSegmentId becomes null through
                            // toLongOrNull.
                            composable(CampaignDestination.Recipients.route) {
                                navController.currentBackStackEntry
                                    ?.arguments
                                    ?.getString("mode")
                                    ?.let { RecipientsMode.valueOf(it) }
                                    ?.let { mode ->
                                        val selectedSegmentId =
                                            navController.currentBackStackEntry
                                                ?.arguments
                                                ?.getString("selectedSegmentId")
                                                ?.toLongOrNull()
                                        // The comma-separated argument is kept as strings, not
                                        // numbers; for example "12,34" becomes ["12", "34"] and
                                        // then the set {"12", "34"} in the initial state.
                                        val selectedContactListsIds =
                                            navController.currentBackStackEntry
                                                ?.arguments
                                                ?.getString("selectedContactListsIds")
                                                ?.split(",")
                                        // Inside a NavHost, viewModel is scoped to this
                                        // destination's back stack entry. The initializer
                                        // therefore runs only on first composition, and the
                                        // arguments read above seed the state just once for that
                                        // entry.
                                        val recipientsModel =
                                            viewModel {
                                                RecipientsViewModel(
                                                    remoteParameters,
                                                    getSegmentsUseCase,
                                                    getContactListsUseCase,
                                                    RecipientsModel.State(
                                                        false,
                                                        emptyList(),
                                                        emptyList(),
                                                        selectedContactListIds = selectedContactListsIds?.toSet() ?: emptySet(),
                                                        selectedSegmentId = selectedSegmentId,
                                                    ),
                                                )
                                            }.model
                                        // Scoped to the same back stack entry, so it lives exactly
                                        // as long as the recipients destination.
                                        val contactListModel =
                                            viewModel {
                                                ContactListEditorViewModel(
                                                    analytics,
                                                    createContactListUseCase,
                                                    getContactListUseCase,
                                                    updateContactListUseCase,
                                                )
                                            }.model
                                        // The selection is handed back to the previous destination through its SavedStateHandle.
                                        RecipientsScreen(
                                            mode,
                                            campaignPrivileges,
                                            recipientsModel,
                                            contactListModel,
                                            { segmentId, updatedSelectedContactListsIds ->
                                                navController.previousBackStackEntry?.savedStateHandle?.apply {
                                                    set("selectedSegmentId", segmentId)
                                                    set("selectedContactListIds", updatedSelectedContactListsIds)
                                                }
                                                // The results are written before popping, so the
                                                // entry they target is still previousBackStackEntry
                                                // and sees them once it is resumed.
                                                navController.popBackStack()
                                            },
                                            { segmentId, updatedSelectedContactListsIds ->
                                                navController.previousBackStackEntry?.savedStateHandle?.apply {
                                                    set("selectedSegmentId", segmentId)
                                                    set("selectedContactListIds", updatedSelectedContactListsIds)
                                                }
                                                // This second callback stores the selection and pops
                                                // exactly as the first one does, so both exits
                                                // return the same pair of values.
                                                navController.popBackStack()
                                            },
                                            { url ->
                                                navController.navigate(CampaignDestination.ExternalLink.createRoute(url))
                                            },
                                        )
                                    }
                            }
                            // Start destination of the graph; it renders from the fragment-scoped
                            // vm.model, so its state outlives recompositions and trips to the
                            // recipients screen.
                            composable(CampaignDestination.Schedule.route) {
                                ScheduleScreen(
                                    vm.model,
                                    navController,
                                    { emailDetails ->
                                        activity?.hideKeyboard()
                                        // The parent's listener has to be registered under the
                                        // "editor_request" key and read the "combo_email_details"
                                        // parcelable. The result is set before the pop below, so
                                        // it is queued for delivery when the parent becomes active
                                        // again.
                                        setFragmentResult(
                                            "editor_request",
                                            Bundle().apply { putParcelable("combo_email_details", emailDetails) },
                                        )
                                        // This removes the whole fragment rather than a single
                                        // Compose destination. The other callback pops as well,
                                        // but without setting a result, so the parent receives
                                        // nothing on that path.
                                        parentFragmentManager.popBackStack()
                                    },
                                    { parentFragmentManager.popBackStack() },
                                )
                            }
                            // Adds the external link destination, using the editor's route, so
                            // that navigating to an external link inside this graph has a target.
                            externalLink(EditorDestination.ExternalLink.route)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the Initialized effect does anything; every other effect is ignored here. Acting on
     * Initialized, rather than at creation, means the details are pushed once the view model
     * reports it is ready.
     */
    private fun scheduleEditorRoute(dispatcher: ScheduleModel.Effect) {
        when (dispatcher) {
            is ScheduleModel.Effect.Initialized -> {
                // Reads what newInstance stored. Because arguments survive fragment recreation,
                // the same details are sent again whenever Initialized is emitted to a newly
                // subscribed view.
                val comboEmailDetails = arguments?.getParcelable<CombinationEmailDetails>("combo_email_details")
                // The flag defaults to false both when the key is missing and when the fragment
                // has no arguments at all.
                val validateComboEmailDetails = arguments?.getBoolean("validate_combo_email_details", false) ?: false
                if (null != comboEmailDetails) {
                    vm
                        .model
                        .actions
                        .accept(
                            ScheduleModel.Action.SetCombinationEmailDetails(comboEmailDetails, validateComboEmailDetails),
                        )
                }
                // Sent independently of whether details were present, and after the
                // SetCombinationEmailDetails action, so when both are sent the details action
                // comes first.
                if (validateComboEmailDetails) {
                    vm
                        .model
                        .actions
                        .accept(
                            ScheduleModel.Action.ValidateCombinationEmailDetails,
                        )
                }
            }

            else -> {}
        }
    }

    /**
     * The injected fields below are filled by the inject call in onAttach. Reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var campaignNavigator: CampaignUIRegistry

    @Inject
    lateinit var getPhysicalAddressUseCase: GetPhysicalAddressUseCase

    @Inject
    lateinit var campaignUIRegistry: CampaignUIRegistry

    @Inject
    lateinit var fromEmailRepository: FromEmailRepository

    @Inject
    lateinit var fromNameRepository: FromNameRepository

    @Inject
    lateinit var replyToEmailRepository: ReplyToEmailRepository

    @Inject
    lateinit var senderDetailsRepository: SenderDetailsRepository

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
    lateinit var submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase

    @Inject
    lateinit var sendVerificationEmailUseCase: SendVerificationEmailUseCase

    @Inject
    lateinit var createContactListUseCase: CreateContactListUseCase

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var getContactListUseCase: GetContactListUseCase

    @Inject
    lateinit var accountRepository: AccountRepository

    @Inject
    lateinit var saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase

    @Inject
    lateinit var crashReporter: CrashReporter

    @Inject
    lateinit var getContactListsUseCase: GetContactListsUseCase

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var emailRecommendationsRepository: EmailRecommendationsRepository

    @Inject
    lateinit var remoteParameters: RemoteParameters

    @Inject
    lateinit var getSegmentsUseCase: GetSegmentsUseCase

    @Inject
    lateinit var eventLogger: EventLogger

    @Inject
    lateinit var updateContactListUseCase: UpdateContactListUseCase

    @Inject
    lateinit var userAccessValidator: UserAccessValidator

    @Inject
    lateinit var segmentRepository: SegmentRepository

    @Inject
    lateinit var campaignPrivileges: CampaignPrivileges

    @Inject
    lateinit var contentGeneratorConfig: ContentGeneratorConfig

    @Inject
    lateinit var emailAuthInfoConfig: EmailAuthInfoConfig

    /**
     * These four fields share the Preference type and reach ScheduleViewModel only by position.
     * Swapping two of them in the factory call would still compile but would hand each preference
     * to the wrong parameter.
     */
    @Inject
    lateinit var userAccountStatusPref: Preference

    @Inject
    lateinit var authEmailGroupPref: Preference

    @Inject
    lateinit var accountEmailsPref: Preference

    @Inject
    lateinit var accountInfoPref: Preference

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var campaignsUserPreferences: CampaignsUserPreferences

    @Inject
    lateinit var addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var drasaRel: DrasaRel

    @Inject
    lateinit var checkEmailSendAllowanceUseCase: CheckEmailSendAllowanceUseCase

    /**
     * Clears the effects subscription together with the view, so a callback never runs against a
     * destroyed ComposeView. The fragment and its view model remain alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Runs only when the viewModels delegate has no cached instance. The access check is evaluated
     * once, at creation: the argument is true when userAccessValidator denies
     * AccessRights.schedule, and that value stays fixed for the view model's lifetime.
     * ScheduleType.COMBINATION selects the combination-email variant of the schedule view model.
     */
    private fun ComposeRootContentFactory(this_ScheduleFragment: ScheduleFragment): ViewModelProvider.Factory =
        viewModelFactory {
            initializer {
                ScheduleViewModel(
                    this_ScheduleFragment.analytics,
                    null,
                    this_ScheduleFragment.drasaRel,
                    this_ScheduleFragment.authEmailGroupPref,
                    this_ScheduleFragment.accountEmailsPref,
                    this_ScheduleFragment.accountInfoPref,
                    this_ScheduleFragment.userAccountStatusPref,
                    this_ScheduleFragment.campaignsUserPreferences,
                    !this_ScheduleFragment.userAccessValidator.hasAccess(AccessRights.schedule),
                    this_ScheduleFragment.emailAuthInfoConfig,
                    this_ScheduleFragment.remoteParameters,
                    this_ScheduleFragment.getCampaignActivityUseCase,
                    this_ScheduleFragment.getAccountEmailAddressesUseCase,
                    this_ScheduleFragment.addOrUpdatePhysicalAddressUseCase,
                    this_ScheduleFragment.saveAndScheduleCampaignUseCase,
                    this_ScheduleFragment.getResendToNonOpenersUseCase,
                    this_ScheduleFragment.createResendToNonOpenersUseCase,
                    this_ScheduleFragment.deleteResendToNonOpenersUseCase,
                    this_ScheduleFragment.checkEmailSendAllowanceUseCase,
                    this_ScheduleFragment.submitEmailRecFeedbackUseCase,
                    this_ScheduleFragment.getSegmentsUseCase,
                    this_ScheduleFragment.getContactListsUseCase,
                    this_ScheduleFragment.saveCampaignDetailsUseCase,
                    this_ScheduleFragment.sendVerificationEmailUseCase,
                    this_ScheduleFragment.campaignPrivileges,
                    this_ScheduleFragment.moshi,
                    ScheduleType.COMBINATION,
                )
            }
        }

    companion object {
        /**
         * The bundle keys written here must match the ones read in scheduleEditorRoute. Passing
         * the values through arguments rather than fields lets them survive process death and
         * fragment recreation.
         */
        fun newInstance(
            details: CombinationEmailDetails,
            validateComboEmailDetails: Boolean,
        ): Fragment {
            val bundle = Bundle()
            bundle.putParcelable("combo_email_details", details)
            bundle.putBoolean("validate_combo_email_details", validateComboEmailDetails)
            val fragment: Fragment = ScheduleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
