/*
 * Draws one email campaign's details from the state stream of a CampaignViewModel and reports
 * every tap back to it as an Action. The view model's Effects come back on the main thread and
 * become navigation to the campaigns routes, toasts, the share chooser, the email editor, or local
 * flags that open the delete, remove-resend, rename, copy and tooltip dialogs. The dialogs'
 * visibility and text live in remembered Compose state here, not in the view model, and their
 * confirm callbacks turn the result back into an Action. When the editor closes, its result may
 * become a menu-item Action, and a RefreshCampaign Action always follows.
 */
package app.campaign.analytics

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import analytics.CompositeAnalytics
import app.campaign.CampaignDetails
import app.campaign.CampaignTypes
import app.campaign.EngagementMetric
import app.campaign.details.BasicCampaignInfo
import campaign.content.CampaignManager
import app.campaign.details.CampaignMetrics
import app.campaign.details.DetailsDropdownMenuItem
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.campaign2.CampaignDetailsFetcher
import app.campaign2.ObriLixRenameUseCase
import app.campaign2.ValueSupplier
import app.campaigns.picker.ComposeScreen
import app.campaigns.picker.EditorResultContract
import app.campaign.details.MenuItemIds
import app.campaign.details.scheduleMenuItem
import com.melvevex.campaigns.email.EditorActivity
import app.changeevent.ChangeEvent
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.email.fields.ObriLixApi
import app.navigation.navigateWithArgs
import com.melvevex.appgateway.reporting.TrackingApi
import app.service.ActivityTrackingRepository
import app.service.ObriLixActivityService
import app.service.ObriLixCreator
import app.service.ObriLixResultFetcher
import app.text.PermissionChecker
import app.ui.Toaster
import campaign.CampaignActivitiesApi
import campaign.CampaignType
import campaigns.dashboard.Route2 as CampaignsRoute
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.toolkit.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.DateFormat
import kotlinx.coroutines.launch
import app.campaign.analytics.CampaignDetailsViewModel.Action
import app.campaign.analytics.CampaignDetailsViewModel.Effect

/**
 * The email campaign's details screen (missing from the first commit; written as its plainest
 * working form from what [CampaignDetailsViewModel] holds and sends): the campaign's name, status
 * and status date, its metrics, the primary action and the overflow menu of its menu items, the
 * rename/copy/delete/remove-resend dialogs, the metrics' tooltips, and messages for its effects.
 * Its effects join the campaigns navigation's own routes.
 *
 * Edit (and a finished copy) opens the email editor, `com.melvevex.campaigns.email.EditorActivity`, through
 * [EditorResultContract]; what the editor answers is shown, and an option chosen in it (schedule, send now, send test)
 * is taken as that menu item.
 */
class EmailCampaignDetailsScreen(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val useCases: CampaignUseCases,
    private val userAccessValidator: PermissionChecker,
) : ComposeScreen {

    /**
     * Every type in CampaignTypes.emailTypes is routed to this screen; toSet drops any duplicates.
     */
    override val items: Set<CampaignType> = CampaignTypes.emailTypes.toSet()

    /**
     * Each campaign id gets its own CampaignViewModel in the store, so recomposing or reopening
     * the same campaign reuses one model, and the factory lambda runs only when no model exists
     * yet for that key.
     */
    @Composable
    override fun render(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: Bundle?) {
        // For a campaign id of 42 the key is "email_details_42", so two campaigns never share a
        // model.
        val viewModel = viewModel(key = "email_details_${campaign.campaignId}") {
            CampaignViewModel(campaign, analytics, remoteParameters, drasaRel, useCases, userAccessValidator)
        }
        EmailCampaignDetails(viewModel, navHostController, modifier, bundle)
    }

    /**
     * The factory wires the gateway services into the ten use cases the view model reads, so
     * callers need not build them.
     */
    companion object {
        /** The screen with its use cases built from the session's gateway APIs. */
        fun create(
            emailService: ObriLixApi,
            campaignManager: CampaignManager,
            campaignsService: CampaignActivitiesApi,
            trackingService: TrackingApi,
            campaignChanged: PublishSubject<ChangeEvent>,
            deleteResend: DeleteResendToNonOpenersUseCase,
            analytics: CompositeAnalytics,
            remoteParameters: CompositeConfigSource,
            drasaRel: DrasaRelService,
            userAccessValidator: PermissionChecker,
        ): EmailCampaignDetailsScreen {
            // This one activity-details service is both the email-activity-details use case and an
            // input to ObriLixCreator, so both use the same instance.
            val activityDetails = ObriLixActivityService(emailService, trackingService)
            // The same campaignChanged subject is given to the delete, unschedule, copy and rename
            // use cases and also backs the events use case; hide() hands readers a plain
            // Observable, so they cannot push into it.
            val useCases = CampaignUseCases(
                getCampaignEventsUseCase = ValueSupplier { campaignChanged.hide() },
                getCampaignDetailsUseCase = CampaignDetailsFetcher(campaignsService),
                getEmailActivityDetailsUseCase = activityDetails,
                deleteCampaignUseCase = DeleteObriLixUseCase(campaignManager, campaignChanged),
                unscheduleCampaignUseCase = UnscheduleObriLixUseCase(emailService, campaignChanged),
                migrateAndCopyObriLixUseCase = ObriLixCreator(campaignsService, emailService, activityDetails, campaignChanged),
                renameCampaignUseCase = ObriLixRenameUseCase(emailService, campaignsService, campaignChanged),
                cancelResendToNonOpenersUseCase = CancelResendUseCase(emailService, deleteResend),
                getObriLixPerformanceUseCase = ObriLixResultFetcher(emailService),
                getEmailActivityTrackingSummaryUseCase = ActivityTrackingRepository(trackingService),
            )
            return EmailCampaignDetailsScreen(analytics, remoteParameters, drasaRel, useCases, userAccessValidator)
        }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity, and returns
 * null if the chain ends at a context that is neither; tailrec turns the recursion into a loop.
 */
private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * All dialog and menu flags below are plain remember state, so they survive recomposition but are
 * lost if the composable leaves composition.
 */
@Composable
private fun EmailCampaignDetails(
    viewModel: CampaignViewModel,
    navHostController: NavHostController,
    modifier: Modifier,
    bundle: Bundle?,
) {
    // States, the current state snapshot, the action relay and the effect stream are all read from
    // this one object.
    val vm = viewModel.analytics
    // The current vm.state is the first value, so the first frame has data before the stream
    // emits; each later state recomposes the screen.
    val state by vm.states.subscribeAsState(vm.state)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var showMenu by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }
    var showRemoveResend by remember { mutableStateOf(false) }
    // A null renameText means the rename dialog is closed; any string, even an empty one, shows it
    // with that text.
    var renameText by remember { mutableStateOf<String?>(null) }
    // Like renameText, a non-null copyText is both the open flag and the text of the copy dialog.
    var copyText by remember { mutableStateOf<String?>(null) }
    var tooltip by remember { mutableStateOf<EngagementMetric?>(null) }
    // The flag and the message resource id are separate states; the id starts at 0 and is only
    // resolved while the flag is true.
    val renameState = remember { RenameDialogState(mutableStateOf(false), mutableIntStateOf(0)) }
    val copyState = remember { CopyDialogState(mutableStateOf(false), mutableIntStateOf(0)) }

    // A Success whose option id is one of the three editor options acts as a tap on the matching
    // menu item; any other Success shows its message, if it has one. An Error shows its message id
    // as an error toast, and every other result is ignored.
    val editor = rememberLauncherForActivityResult(EditorResultContract()) { result ->
        when (result) {
            is EditorActivity.EditorResult.Success -> when (result.selectedOptionId) {
                // The editor's schedule option uses its own id, scheduleOption (15), and becomes
                // the schedule menu item, whose id is 5.
                MenuItemIds.scheduleOption -> vm.actions.accept(Action.MenuItemClicked(scheduleMenuItem()))
                MenuItemIds.sendNow -> vm.actions.accept(Action.MenuItemClicked(sendNowMenuItem()))
                MenuItemIds.sendTest -> vm.actions.accept(Action.MenuItemClicked(sendTestMenuItem()))
                else -> result.message?.let { Toaster.showToast(it, Toaster.Type.SUCCESS, context) }
            }
            is EditorActivity.EditorResult.Error ->
                Toaster.showToast(context.getString(result.errorMessageId), Toaster.Type.ERROR, context)
            else -> {}
        }
        // Runs after every result, cancelled or not, so the details are always reloaded once the
        // editor closes.
        vm.actions.accept(Action.RefreshCampaign)
    }
    val openEditor: (CpeFragment.EditorOptions) -> Unit = { editor.launch(it) }
    // The editor gets the menu options of vm.state as they are at launch time.
    fun edit(campaignId: String, effectStatus: campaign.CampaignStatus, activityId: String, name: String) =
        openEditor(CpeFragment.EditorOptions(campaignId, effectStatus, activityId, name, vm.state.menuOptions))

    fun message(id: Int, style: Toaster.Style) = Toaster.showToast(context.getString(id), style, context)

    // Effects are handled on the main thread while the screen is shown.
    DisposableEffect(vm) {
        // Keyed on vm, so a new view model ends this subscription and starts another; the
        // DisposableEffect result is built around the subscription.
        ActionDisposer(vm.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
            when (effect) {
                is Effect.ShowFailureMessage -> message(effect.errorMessageId, Toaster.Type.ERROR)
                is Effect.ShowSuccessMessage -> message(effect.messageId, Toaster.Type.SUCCESS)
                is Effect.RemoveResendToNonOpenersRequest -> showRemoveResend = true
                is Effect.ShowMetricEngagementScreen -> navHostController.navigateWithArgs(
                    CampaignsRoute.MetricEngagements.route,
                    bundleOf("activityEngagementInfo" to effect.emailActivityEngagementInfo),
                )
                is Effect.Preview -> navHostController.navigate(CampaignsRoute.Preview.createRoute(effect.activityId))
                // The dashboard activity shows the send-test form over the screen.
                is Effect.SendTest -> (context.findActivity() as? ReportListener)
                    ?.notifyResult(effect.campaignId, effect.primaryActivityId, effect.campaignStatus)
                is Effect.Edit -> edit(effect.campaignId, effect.status, effect.primaryActivityId, effect.campaignName)
                is Effect.CopyCampaignSuccess ->
                    edit(effect.campaignId, effect.campaignStatus, effect.primaryActivityId, effect.campaignName)
                is Effect.EmailSettings -> navHostController.navigateWithArgs(
                    CampaignsRoute.EmailSettings.route, bundleOf("emailSettings" to effect.campaignDetails),
                )
                is Effect.Schedule -> navHostController.navigateWithArgs(
                    CampaignsRoute.ScheduleCampaign.route, bundleOf("scheduleCampaign" to effect.campaignDetails),
                )
                is Effect.SendNow -> navHostController.navigateWithArgs(
                    CampaignsRoute.SendNow.route, bundleOf("sendNowCampaign" to effect.campaignDetails),
                )
                is Effect.ResendToNonOpeners -> navHostController.navigateWithArgs(
                    CampaignsRoute.ResendToNonOpeners.route, bundleOf("resendToNonOpeners" to effect.campaignDetails),
                )
                is Effect.Resend -> navHostController.navigateWithArgs(
                    CampaignsRoute.Resend.route, bundleOf("resend" to effect.campaignDetails),
                )
                is Effect.ShowCopyCampaignErrorAlert -> {
                    // The error text is set before the flag, so the open copy dialog shows the new
                    // message as soon as the flag is set.
                    copyState.errorMessage.value = effect.errorMessage
                    copyState.showErrorMessage.value = true
                }
                is Effect.CopyCampaignRequest -> copyText = context.getString(R.string.details_copy_of, vm.state.name)
                is Effect.ShowRenameDialog -> renameText = effect.campaignName
                is Effect.ShowRenameCampaignErrorAlert -> {
                    // Same order as for copy: message first, then the flag that shows it under the
                    // rename field.
                    renameState.errorMessage.value = effect.errorMessage
                    renameState.showErrorMessage.value = true
                }
                is Effect.ShowDeleteCampaignConfirmationDialog -> showDelete = true
                is Effect.CampaignDeleted -> navHostController.popBackStack()
                is Effect.Share -> context.startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, effect.permalinkUrl),
                        null,
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
                is Effect.OpenWebUrl -> navHostController.navigate(CampaignsRoute.Browser.createRoute(effect.url))
                is Effect.ShowTooltipInfo -> tooltip = if (effect.show) effect.tooltip else null
            }
        })
    }
    // EnterScreen is sent once per view model, carrying the bundle given to render.
    LaunchedEffect(vm) { vm.actions.accept(Action.EnterScreen(bundle)) }

    // The confirm callbacks clear any old error, send the typed name (empty if null), and close
    // the dialog only for names of 1 to 80 characters. A blank name (length 0) or an 81-character
    // name keeps the dialog open, where a later error-alert effect can show its message.
    val dialogs = DialogCallbacks(
        onDismissDelete = { showDelete = false },
        onConfirmDelete = { showDelete = false; vm.actions.accept(Action.DeleteCampaign) },
        onDismissCopy = { copyText = null; copyState.showErrorMessage.value = false },
        onConfirmCopy = {
            copyState.showErrorMessage.value = false
            vm.actions.accept(Action.CopyCampaign(copyText.orEmpty()))
            if (copyText.orEmpty().length in 1..80) copyText = null
        },
        onDismissRemoveResend = { showRemoveResend = false },
        onConfirmRemoveResend = { showRemoveResend = false; vm.actions.accept(Action.CancelResendToNonOpeners) },
        onDismissRename = { renameText = null; renameState.showErrorMessage.value = false },
        onConfirmRename = {
            renameState.showErrorMessage.value = false
            vm.actions.accept(Action.RenameCampaign(renameText.orEmpty()))
            if (renameText.orEmpty().length in 1..80) renameText = null
        },
    )

    // The whole column scrolls, so long metric lists stay reachable; the test tag names the screen
    // for UI tests.
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("email_campaign_details")) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            // The back button pops the nav stack directly and sends no Action to the view model.
            TextButton(onClick = { navHostController.popBackStack() }) { Text("\u2190") }
            Spacer(Modifier.weight(1f))
            // The primary action button appears only when the state names one.
            state.primaryMenuItem?.let { item ->
                TextButton(onClick = { vm.actions.accept(Action.MenuItemClicked(item)) }) { Text(stringResource(item.textId)) }
            }
            // The overflow button and its dropdown are built only when there is at least one
            // overflow item; showMenu alone decides whether the dropdown is open.
            if (state.overflowMenuItems.isNotEmpty()) {
                TextButton(onClick = { showMenu = true }) { Text(stringResource(R.string.details_more)) }
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    state.overflowMenuItems.forEach { item ->
                        DetailsDropdownMenuItem(item.iconId, item.textId) {
                            // The menu closes before the Action is sent, so an effect that opens a
                            // dialog does not appear under an open dropdown.
                            showMenu = false
                            vm.actions.accept(Action.MenuItemClicked(item))
                        }
                    }
                }
            }
        }
        if (state.isBusy) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The error banner stays until DismissErrorBanner is handled and the view model clears
        // showErrorBanner.
        if (state.showErrorBanner) {
            Row(Modifier.fillMaxWidth().padding(16.dp)) {
                Text(stringResource(R.string.details_error_banner), Modifier.weight(1f))
                TextButton(onClick = { vm.actions.accept(Action.DismissErrorBanner) }) {
                    Text(stringResource(R.string.details_dismiss))
                }
            }
        }
        // Formats with the device's default locale, as a medium date and short time; a null
        // statusDate gives a null date.
        val date = state.statusDate?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) }
        val dateLabel = state.statusDateLabel?.let { stringResource(it) }
        // The subtitle joins the label and date with one space, for example "Sent on" and a
        // formatted date become "Sent on" followed by that date; if both are null the joined text
        // is empty and ifEmpty turns it back into null.
        BasicCampaignInfo(
            name = state.name,
            type = state.type,
            status = state.status,
            subtitle = listOfNotNull(dateLabel, date).joinToString(" ").ifEmpty { null },
            secondary = state.activityItems.firstOrNull()?.let { stringResource(it.labelId) },
            modifier = Modifier.padding(16.dp),
        ) {}
        // Only these top metrics have info icons that raise tooltips; the combined metrics below
        // pass no icon callback.
        CampaignMetrics(
            metrics = state.metrics,
            onMetricClicked = { vm.actions.accept(Action.MetricItemClicked(it)) },
            onIconClicked = { vm.actions.accept(Action.TooltipTapped(it)) },
        )
        // Each combined metric shows a header row, then its primary and resend metrics, with any
        // null dropped by listOfNotNull.
        state.combinedMetrics.forEach { metric ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(stringResource(metric.labelId), Modifier.weight(1f))
                // A rate-only metric shows its rate with a percent sign, such as "12.5%", and
                // "0.0%" when the rate is null; any other metric shows its total count.
                Text(if (metric.isRateOnly) "${metric.rate ?: 0.0}%" else metric.total.toString())
            }
            CampaignMetrics(
                metrics = listOfNotNull(metric.primaryMetric, metric.resendMetric),
                onMetricClicked = { vm.actions.accept(Action.MetricItemClicked(it)) },
            )
        }
    }

    // The dialog closes before DeleteCampaign is sent; leaving the screen happens only when a
    // CampaignDeleted effect arrives.
    if (showDelete) {
        AlertDialog(
            onDismissRequest = dialogs.onDismissDelete,
            title = { Text(stringResource(R.string.details_delete_title)) },
            text = { Text(stringResource(R.string.details_delete_message, state.name)) },
            confirmButton = { TextButton(onClick = dialogs.onConfirmDelete) { Text(stringResource(R.string.details_menu_delete)) } },
            dismissButton = { TextButton(onClick = dialogs.onDismissDelete) { Text(stringResource(R.string.details_cancel)) } },
        )
    }
    if (showRemoveResend) {
        AlertDialog(
            onDismissRequest = dialogs.onDismissRemoveResend,
            title = { Text(stringResource(R.string.details_remove_resend_title)) },
            confirmButton = { TextButton(onClick = dialogs.onConfirmRemoveResend) { Text(stringResource(R.string.details_ok)) } },
            dismissButton = { TextButton(onClick = dialogs.onDismissRemoveResend) { Text(stringResource(R.string.details_cancel)) } },
        )
    }
    // Each edit in the field writes back into renameText, so confirming sends the text as typed.
    renameText?.let { text ->
        NameDialog(R.string.details_rename_title, text, { renameText = it }, renameState.showErrorMessage, renameState.errorMessage,
            dialogs.onConfirmRename, dialogs.onDismissRename)
    }
    copyText?.let { text ->
        NameDialog(R.string.details_copy_title, text, { copyText = it }, copyState.showErrorMessage, copyState.errorMessage,
            dialogs.onConfirmCopy, dialogs.onDismissCopy)
    }
    // The tooltip shown is the one the last ShowTooltipInfo effect set; OK, dismissing or the hide
    // callback all clear it.
    tooltip?.let { metric ->
        val hide: (EngagementMetric, Boolean) -> Unit = { _, _ -> tooltip = null }
        // Both whens are expressions without else, so a new EngagementMetric needs a branch here
        // and in learnMore before this compiles.
        val textId = when (metric) {
            EngagementMetric.AllOpens -> R.string.details_tooltip_all_opens
            EngagementMetric.ProxyOpens -> R.string.details_tooltip_proxy_opens
            EngagementMetric.ConfirmedOpens -> R.string.details_tooltip_confirmed_opens
            EngagementMetric.ClickThroughRate -> R.string.details_tooltip_click_through
        }
        // "Learn more" closes the tooltip and opens the metric's knowledge-base article.
        val learnMore: suspend () -> Unit = when (metric) {
            // The jobs get the outer CampaignViewModel, not vm, and the hide callback that clears
            // the tooltip.
            EngagementMetric.AllOpens -> AllOpensTrackingJob(hide, viewModel)::invoke
            EngagementMetric.ProxyOpens -> ProxyOpensTrackingJob(hide, viewModel)::invoke
            EngagementMetric.ConfirmedOpens -> ConfirmedOpensTrackingJob(hide, viewModel)::invoke
            EngagementMetric.ClickThroughRate -> ClickThroughRateTrackingJob(hide, viewModel)::invoke
        }
        // The learn-more coroutine runs in the composition's scope, so it is cancelled if this
        // screen leaves composition.
        AlertDialog(
            onDismissRequest = { tooltip = null },
            text = { Text(stringResource(textId)) },
            confirmButton = { TextButton(onClick = { tooltip = null }) { Text(stringResource(R.string.details_ok)) } },
            dismissButton = { TextButton(onClick = { scope.launch { learnMore() } }) { Text(stringResource(R.string.details_learn_more)) } },
        )
    }
}

/**
 * Stateless name editor shared by rename and copy; the caller owns the text, and the two
 * MutableState values are read here, so an effect that changes them recomposes the open dialog.
 */
@Composable
private fun NameDialog(
    titleId: Int,
    text: String,
    onText: (String) -> Unit,
    showError: MutableState<Boolean>,
    errorId: MutableState<Int>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(titleId)) },
        text = {
            Column {
                // singleLine keeps a campaign name on one line in the field.
                OutlinedTextField(
                    value = text,
                    onValueChange = onText,
                    label = { Text(stringResource(R.string.details_name_label)) },
                    singleLine = true,
                    modifier = Modifier.testTag("details_name_field"),
                )
                // The error id is read only while showError is true, so its starting value of 0 is
                // never looked up as a string.
                if (showError.value) Text(stringResource(errorId.value))
            }
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.details_ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.details_cancel)) } },
    )
}
