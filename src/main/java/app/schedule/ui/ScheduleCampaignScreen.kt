/*
 * Renders the schedule form from CampaignEditViewModel's state and sends every user edit back as
 * an EditorAction through state.actions, so the screen holds no form state of its own. Three paths
 * feed the view model or leave it: picker results arrive through this back stack entry's
 * savedStateHandle, field and date edits are dispatched directly, and the view model's events
 * stream closes the screen or hands combination details to the caller. Which blocks appear
 * (editable settings, combination fields, recipients, send date) is chosen from state.actionType
 * on each recomposition.
 */
package app.schedule.ui

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.api2.ItemList
import app.campaigns.picker.ContactSource
import app.email.MessagePart
import campaigns.dashboard.Route2
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.toolkit.R
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.filterNotNull

/**
 * The schedule screen of one campaign email: its name and subject, the send date (when scheduling)
 * and the button that schedules, saves or hands back the combination post's email details through
 * [onCombinationDetailsSaved]. A schedule or save done leaves through [onBackPress]. The email settings
 * step edits the activity's settings, the subject and preheader with suggestions (route `recommend?`);
 * a resend takes its subject and time. Scheduling, sending now and a combination post take their
 * recipients from the picker (route `picker?`); a combination post's email also its subject and from address.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScheduleCampaignScreen(
    state: CampaignEditViewModel,
    navController: NavController,
    onCombinationDetailsSaved: (CombinationEmailDetails) -> Unit = {},
    onBackPress: () -> Unit,
) {
    // Each new state value recomposes the whole screen, so every block below reads the latest
    // loading flag, activity and error.
    val data by state.state.collectAsState()
    val context = LocalContext.current
    // The picker hands the recipients back through this destination's entry.
    val entry = remember { navController.currentBackStackEntry }
    // Keyed on the entry remembered above, so the collector starts once for this destination; with
    // no back stack entry there is no handle and no recipients are ever read back.
    LaunchedEffect(entry) {
        val handle = entry?.savedStateHandle ?: return@LaunchedEffect
        // The flow starts at null, which filterNotNull skips. The list key is removed once read so
        // the same result is not applied again. The segment key is removed in the same step; when
        // the picker set no segment, remove yields null and SetRecipients gets a null segment.
        handle.getStateFlow<List<String>?>("selectedContactListIds", null).filterNotNull().collect { lists ->
            handle.remove<List<String>>("selectedContactListIds")
            state.actions.accept(CampaignEditViewModel.EditorAction.SetRecipients(lists, handle.remove<Long>("selectedSegmentId")))
        }
    }
    // Subscribes to the view model's events once per view model and hands the subscription to
    // DisposableAdapter. A schedule or a save both leave through onBackPress, combination details
    // go to the caller, and OnInitCompleted is ignored here.
    DisposableEffect(state) {
        DisposableAdapter(
            state.events.subscribe { event ->
                when (event) {
                    is CampaignEditViewModel.ScheduleValidator.Scheduled,
                    is CampaignEditViewModel.ScheduleValidator.Saved -> onBackPress()
                    is CampaignEditViewModel.ScheduleValidator.CombinationDetailsConfirmed -> onCombinationDetailsSaved(event.details)
                    is CampaignEditViewModel.ScheduleValidator.OnInitCompleted -> Unit
                }
            }
        )
    }
    // The title falls back to the generic schedule title until a campaign is selected. The bottom
    // button is disabled while data.isLoading is set, so Confirm cannot be sent during a load.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(data.userSelectedCampaign?.name ?: stringResource(R.string.schedule_title)) },
                navigationIcon = {
                    IconButton(onClick = onBackPress) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
            )
        },
        bottomBar = {
            Button(
                onClick = { state.actions.accept(CampaignEditViewModel.EditorAction.Confirm) },
                enabled = !data.isLoading,
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
            ) {
                // The label follows the action type, while the action sent stays Confirm in every
                // case.
                Text(
                    stringResource(
                        when (state.actionType) {
                            // Email settings save rather than schedule.
                            SendActionType.EMAIL_SETTINGS -> R.string.save
                            // A combination post only confirms its details; every other action
                            // type, resends included, shows the schedule confirm label.
                            SendActionType.COMBINATION -> R.string.schedule_done
                            else -> R.string.schedule_confirm
                        }
                    )
                )
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A single read of the activity, so the null check in settings and the later
            // activity!! refer to the same value.
            val activity = data.activity
            // Both resend kinds share the same layout: the subject field and the send date.
            val resend = state.actionType == SendActionType.RESEND || state.actionType == SendActionType.RESEND_NON_OPENERS
            // Settings is non-empty only when the activity is non-null, which is the condition the
            // activity!! further down relies on.
            val settings = when {
                activity == null -> emptyList()
                // The settings step edits every Setting entry, in their declared order.
                state.actionType == SendActionType.EMAIL_SETTINGS -> CampaignEditViewModel.Setting.entries
                // A resend edits only the subject.
                resend -> listOf(CampaignEditViewModel.Setting.SUBJECT)
                else -> emptyList()
            }
            // A combination post shows its own subject and from fields instead of a read-only
            // subject.
            val combination = state.actionType == SendActionType.COMBINATION
            // With nothing editable, the subject is shown as a heading, taken from the activity
            // first and then from the combination details. For example, SEND_NOW with an activity
            // whose subject is "Spring sale" shows that text; if both sources are null, nothing is
            // shown.
            if (settings.isEmpty() && !combination) {
                (activity?.subject ?: data.combinationEmailDetails?.subject)?.let {
                    Text(it, style = MaterialTheme.typography.titleMedium)
                }
            }
            // One text field per setting. Each keystroke dispatches SetSetting, and the field's
            // value is read back from the activity in the next state.
            settings.forEach { setting ->
                val part = when {
                    // Resends never offer suggestions.
                    resend -> null
                    // Only the subject and the preheader map to a MessagePart, so only they get
                    // the suggest button; every other setting gets none.
                    setting == CampaignEditViewModel.Setting.SUBJECT -> MessagePart.SUBJECT_LINE
                    setting == CampaignEditViewModel.Setting.PREHEADER -> MessagePart.PRE_HEADER
                    else -> null
                }
                // A resend relabels the subject field with its own string; every other case uses
                // the setting's label.
                OutlinedTextField(
                    value = setting.read(activity!!).orEmpty(),
                    onValueChange = { state.actions.accept(CampaignEditViewModel.EditorAction.SetSetting(setting, it)) },
                    label = { Text(stringResource(if (resend) R.string.settings_resend_subject else setting.label)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = part?.let {
                        {
                            // The suggestions come back through this entry's savedStateHandle (read by the route).
                            TextButton(onClick = {
                                navController.navigate(Route2.Recommend.createRoute(activity.campaignActivityId,
                                    activity.fromName, part, activity.subject, activity.preheader.orEmpty()))
                            }) { Text(stringResource(R.string.settings_suggest)) }
                        }
                    },
                )
            }
            // Shown only for a combination post once its details are in state.
            data.combinationEmailDetails?.takeIf { combination }?.let { details ->
                // What the view model checks before it hands the combination post's email back.
                listOf(R.string.settings_subject to details.subject, R.string.settings_from_email to details.fromEmail).forEach { (label, value) ->
                    OutlinedTextField(
                        value = value,
                        onValueChange = { text ->
                            val current = state.state.value.combinationEmailDetails ?: details
                            state.actions.accept(CampaignEditViewModel.EditorAction.SetCombinationPostDetails(
                                if (label == R.string.settings_subject) current.copy(subject = text) else current.copy(fromEmail = text), false))
                        },
                        label = { Text(stringResource(label)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
            // Recipients are chosen only when scheduling, sending now or for a combination post.
            if (state.actionType == SendActionType.SCHEDULE || state.actionType == SendActionType.SEND_NOW || combination) {
                // The activity's lists win; without an activity, the combination details' lists
                // are used, and an empty list is used when neither exists.
                val lists = activity?.contactListIds ?: data.combinationEmailDetails?.selectedContactListsIds.orEmpty()
                // Only the activity's first segment id is used, parsed as a Long. If it is missing
                // or not numeric, the chain yields null and the combination details' segment is
                // used instead.
                val segment = activity?.segmentIds?.firstOrNull()?.toLongOrNull() ?: data.combinationEmailDetails?.selectedSegmentId
                Text(stringResource(R.string.schedule_recipients), style = MaterialTheme.typography.labelLarge)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The segment count is 0 or 1. For example, three lists and segment 42 format
                    // as (3, 1).
                    Text(stringResource(R.string.schedule_recipients_count, lists.size, if (segment == null) 0 else 1), modifier = Modifier.weight(1f))
                    // Both buttons open the same picker route with the current segment and lists,
                    // differing only in the source tab. An empty list is passed as null rather
                    // than as an empty ItemList.
                    listOf(ContactSource.ContactLists to R.string.schedule_pick_lists, ContactSource.Segments to R.string.schedule_pick_segment)
                        .forEach { (source, label) ->
                            TextButton(onClick = {
                                navController.navigate(Route2.Picker.buildRoute(source, segment, lists.takeIf { it.isNotEmpty() }?.let(::ItemList)))
                            }) { Text(stringResource(label)) }
                        }
                }
            }
            // A send date is shown only for a schedule or a resend; sending now and combination
            // posts have none.
            if (state.actionType == SendActionType.SCHEDULE || resend) {
                Text(stringResource(R.string.schedule_send_on), style = MaterialTheme.typography.labelLarge)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Date and time are formatted in the device's locale and its 12- or 24-hour
                    // setting.
                    Text(
                        DateFormat.getMediumDateFormat(context).format(data.scheduledDate) + " " +
                            DateFormat.getTimeFormat(context).format(data.scheduledDate),
                        modifier = Modifier.weight(1f),
                    )
                    // The calendar is seeded with the current scheduled date, so both dialogs open
                    // on it. Dismissing either dialog dispatches nothing.
                    TextButton(onClick = {
                        // The date first, then the time of day; the schedule changes only once both are chosen.
                        val calendar = Calendar.getInstance().apply { time = data.scheduledDate }
                        DatePickerDialog(context, { _, year, month, day ->
                            TimePickerDialog(context, { _, hour, minute ->
                                calendar.set(year, month, day, hour, minute, 0)
                                // The month is Calendar's zero-based value, exactly as
                                // DatePickerDialog delivers it, and seconds are set to 0. Picking
                                // 5 March at 14:30 sets (year, 2, 5, 14, 30, 0).
                                state.actions.accept(CampaignEditViewModel.EditorAction.SetScheduleDate(Date(calendar.timeInMillis)))
                            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show()
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
                    }) {
                        Text(stringResource(R.string.schedule_change_date))
                    }
                }
            }
            // The view model's current error, if any, is shown below the form.
            data.errorRes?.let {
                Text(stringResource(it), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
