/*
 * Drives the schedule step as a small state machine. The screen pushes EditorAction values into
 * actions, and one subscription turns each into an update of data or, for Confirm, a coroutine on
 * scope. The screen reads state, and one-shot outcomes go out through eventRelay, exposed as
 * events. On creation, a coroutine yields, loads the selected campaign's activity when it has an
 * id, and only then emits OnInitCompleted, so settings and recipients handed in afterwards land on
 * a loaded activity. Confirm branches on actionType into combination validation, a settings save
 * with suggestion feedback, or schedule(). The owner must call clear to end the subscription.
 */
package app.schedule.ui

import app.service.AddOrUpdatePhysicalAddressUseCase
import analytics.CompositeAnalytics
import androidx.annotation.StringRes
import app.api.toApiActivity
import com.jakewharton.rxrelay3.PublishRelay
import com.squareup.moshi.Moshi
import campaign.content.CampaignManager
import campaign.content.EditorCampaign
import app.campaigns.picker.CampaignDraft
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.drasarel.FeatureAllowance
import com.melvevex.toolkit.R
import app.contacts3.GetContactListsUseCase
import app.drasarel.DrasaRelService
import app.email.SubmitEmailRecFeedbackUseCase
import app.compose.FooterInfo
import app.provider.Preference
import app.campaign.CampaignPrivileges
import app.config.CompositeConfigSource
import app.social.ObriLixActivity2
import campaign.content.EmailActivityResendSchedule2
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.yield
import refresh.GetSegmentsUseCase
import app.campaign2.GetEmailSendAllowanceUseCase
import app.campaign2.CreateResendToNonOpenersUseCase
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.account2.GetAccountEmailAddresses
import app.campaign2.GetCampaignActivityUseCase
import app.campaign2.GetResendToNonOpenersUseCase
import app.campaign2.SaveAndScheduleCampaignUseCase
import app.campaign2.SaveCampaignDetailsUseCase
import app.account2.SendVerificationEmail
import java.util.Date

/**
 * State and logic of the schedule campaign screen, run on the owner's [scope]: it loads the
 * campaign's email activity, then schedules it ([SendActionType.SCHEDULE]) or sends it now
 * ([SendActionType.SEND_NOW]), schedules its resend to non-openers ([SendActionType.RESEND],
 * [SendActionType.RESEND_NON_OPENERS]), saves the settings typed in ([EditorAction.SetSetting],
 * [SendActionType.EMAIL_SETTINGS]), reporting the suggestions inserted, or checks and hands back the
 * email details of a combination post ([SendActionType.COMBINATION]). The recipients picked
 * ([EditorAction.SetRecipients]) go with the activity or the combination post's details. Scheduling needs the role's send access ([sendForbidden]
 * false), the plan's schedule-for-later feature and its email send allowance.
 */
internal class CampaignEditViewModel(
    private val analytics: CompositeAnalytics,
    drasaRel: DrasaRelService,
    remoteParameters: CompositeConfigSource,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    authEmailGroupPref: Preference<*>,
    accountInfoPref: Preference<*>,
    accountStatusPref: Preference<*>,
    accountEmailsPref: Preference<*>,
    addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase,
    campaignsUserPreferences: CampaignDraft,
    private val getCampaignActivityUseCase: GetCampaignActivityUseCase,
    private val saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase,
    getAccountEmailAddressesUseCase: GetAccountEmailAddresses,
    private val submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase,
    sendVerificationEmailUseCase: SendVerificationEmail,
    getSegmentsUseCase: GetSegmentsUseCase,
    getContactListsUseCase: GetContactListsUseCase,
    private val saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase,
    getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase,
    private val createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase,
    deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase,
    private val checkEmailSendAllowanceUseCase: GetEmailSendAllowanceUseCase,
    private val campaignPrivileges: CampaignPrivileges,
    private val sendForbidden: Boolean,
    val actionType: SendActionType,
    moshi: Moshi,
    private val scope: CoroutineScope,
    initialState: ScheduleData,
) {
    /** What the screen shows. */
    data class ScheduleData(
        val userSelectedCampaign: EditorCampaign?,
        val accountInfoDataState: FooterInfo,
        val activity: ObriLixActivity2? = null,
        // A new schedule (a draft's, a resend's) starts an hour from now; a scheduled campaign's at its schedule.
        val scheduledDate: Date = userSelectedCampaign?.takeIf { it.currentStatus.isScheduled() }?.emailScheduledDate
            ?: addMinutes(Date(), 60),
        val combinationEmailDetails: CombinationEmailDetails? = null,
        @StringRes val errorRes: Int? = null,
        val isLoading: Boolean = false,
    )

    // Each action is handled on the thread that calls actions.accept, except Confirm, whose work
    // runs in a coroutine on scope.
    sealed class EditorAction {
        // With validate false the details are only stored and errorRes keeps its value; with true
        // they are checked at once, and errorRes is set or cleared.
        data class SetCombinationPostDetails(
            val combinationEmailDetails: CombinationEmailDetails,
            val validate: Boolean,
        ) : EditorAction()

        // Runs the same check Confirm uses for a combination post, setting or clearing errorRes,
        // without emitting CombinationDetailsConfirmed.
        object ValidateCombinationPostDetails : EditorAction()

        // A new date clears any error, such as the past-date one from schedule(); the date itself
        // is checked again only on Confirm.
        data class SetScheduleDate(val date: Date) : EditorAction()

        /** The screen's main button: schedule, save or hand back, after [actionType]. */
        object Confirm : EditorAction()

        /** The user typed [value] into the loaded activity's [setting], or inserted it as a [suggested] one. */
        data class SetSetting(val setting: Setting, val value: String, val suggested: Boolean = false) : EditorAction()

        /** The recipients picked (route `picker?`): the activity's or the combination post's lists and segment. */
        data class SetRecipients(val contactListIds: List<String>, val segmentId: Long?) : EditorAction()
    }

    /** The email settings of the loaded activity that the step edits, with their labels. */
    enum class Setting(
        @StringRes val label: Int,
        val read: (ObriLixActivity2) -> String?,
        val write: (ObriLixActivity2, String) -> ObriLixActivity2,
    ) {
        /**
         * Each write returns a copy of the activity with one field replaced, so data.update swaps
         * in a new value instead of changing the old one.
         */
        SUBJECT(R.string.settings_subject, { it.subject }, { a, v -> a.copy(subject = v) }),
        PREHEADER(R.string.settings_preheader, { it.preheader }, { a, v -> a.copy(preheader = v) }),
        FROM_NAME(R.string.settings_from_name, { it.fromName }, { a, v -> a.copy(fromName = v) }),
        FROM_EMAIL(R.string.settings_from_email, { it.fromEmail }, { a, v -> a.copy(fromEmail = v) }),
        REPLY_TO_EMAIL(R.string.settings_reply_to_email, { it.replyToEmail }, { a, v -> a.copy(replyToEmail = v) }),
        /**
         * The footer entries edit the physical address fields; each entry reads and writes one
         * property of the activity.
         */
        FOOTER_ORGANIZATION_NAME(R.string.organization_name, { it.footerOrganizationName }, { a, v -> a.copy(footerOrganizationName = v) }),
        FOOTER_ADDRESS_LINE_1(R.string.address_line_1, { it.footerAddressLine1 }, { a, v -> a.copy(footerAddressLine1 = v) }),
        FOOTER_ADDRESS_LINE_2(R.string.address_line_2, { it.footerAddressLine2 }, { a, v -> a.copy(footerAddressLine2 = v) }),
        FOOTER_ADDRESS_LINE_3(R.string.settings_address_line_3, { it.footerAddressLine3 }, { a, v -> a.copy(footerAddressLine3 = v) }),
        FOOTER_CITY(R.string.city, { it.footerCity }, { a, v -> a.copy(footerCity = v) }),
        FOOTER_STATE_CODE(R.string.settings_state_code, { it.footerStateCode }, { a, v -> a.copy(footerStateCode = v) }),
        FOOTER_STATE_NAME(R.string.state_province, { it.footerStateName }, { a, v -> a.copy(footerStateName = v) }),
        FOOTER_POSTAL_CODE(R.string.postal_code, { it.footerPostalCode }, { a, v -> a.copy(footerPostalCode = v) }),
        FOOTER_COUNTRY_CODE(R.string.settings_country_code, { it.footerCountryCode }, { a, v -> a.copy(footerCountryCode = v) }),
    }

    /** One-shot outcomes the screen and its host act on. */
    sealed class ScheduleValidator {
        /** The activity is loaded; the host may now hand in what it brought. */
        object OnInitCompleted : ScheduleValidator()

        /**
         * For a resend this is the chosen date, and for send-now the time the save finished; for a
         * plain schedule it is whatever reportActivity's result holds.
         */
        data class Scheduled(val date: Date) : ScheduleValidator()

        /**
         * Emitted only after the settings save succeeds; a failed save leaves error_generic in
         * errorRes instead.
         */
        object Saved : ScheduleValidator()

        /**
         * Holds the details as they were when Confirm validated them, recipients included.
         */
        data class CombinationDetailsConfirmed(val details: CombinationEmailDetails) : ScheduleValidator()
    }

    // Every change goes through update, which copies the current ScheduleData atomically, so
    // updates from the subscription and from coroutines don't drop each other's fields.
    private val data = MutableStateFlow(initialState)
    val state: StateFlow<ScheduleData> = data

    // Items accepted here are handled by the subscription below, which is made while the object is
    // constructed.
    val actions: PublishRelay<EditorAction> = PublishRelay.create()

    // A PublishRelay keeps no past items, so an event sent before the host subscribes to events is
    // lost; this is why init yields first.
    private val eventRelay = PublishRelay.create<ScheduleValidator>()

    /** The suggestions inserted (route `recommend?`), reported with the saved subject and preheader. */
    private val suggestions = mutableListOf<Pair<Setting, String>>()
    // hide keeps callers from casting back to the relay and emitting events themselves.
    val events: Observable<ScheduleValidator> = eventRelay.hide()

    // The subscription lasts for the object's lifetime and is disposed only by clear.
    private val subscription = actions.subscribe { action ->
        when (action) {
            is EditorAction.SetCombinationPostDetails -> {
                data.update { it.copy(combinationEmailDetails = action.combinationEmailDetails) }
                if (action.validate) validateCombinationDetails()
            }
            is EditorAction.ValidateCombinationPostDetails -> validateCombinationDetails()
            is EditorAction.SetScheduleDate -> data.update { it.copy(scheduledDate = action.date, errorRes = null) }
            is EditorAction.Confirm -> scope.launch { confirm() }
            is EditorAction.SetSetting -> {
                // A suggestion is recorded even while the activity is not loaded, and is reported
                // on the next successful settings save.
                if (action.suggested) suggestions += action.setting to action.value
                // While the activity is still null the typed value is dropped, which is why the
                // host waits for OnInitCompleted.
                data.update { it.copy(activity = it.activity?.let { a -> action.setting.write(a, action.value) }) }
            }
            is EditorAction.SetRecipients -> data.update {
                // Example: lists ["3","7"] with segment 12 give the activity segmentIds ["12"],
                // and a null segment gives an empty list; the combination details keep the segment
                // as a Long.
                it.copy(activity = it.activity?.copy(contactListIds = action.contactListIds, segmentIds = listOfNotNull(action.segmentId?.toString())),
                    combinationEmailDetails = it.combinationEmailDetails?.copy(selectedContactListsIds = action.contactListIds,
                        selectedSegmentId = action.segmentId))
            }
        }
    }

    init {
        scope.launch {
            // Lets the host subscribe to events before the first one goes out.
            yield()
            // Without an activity id the load is skipped, yet OnInitCompleted still goes out with
            // activity null, so settings, recipients on the activity and scheduling have nothing
            // to act on.
            val activityId = initialState.userSelectedCampaign?.campaignActivityId
            if (activityId != null) {
                data.update { it.copy(isLoading = true) }
                // await suspends until the Single emits. A failed Result leaves activity null and
                // sets error_generic.
                val result = getCampaignActivityUseCase.fetch(activityId).await() as Result<*>
                data.update {
                    it.copy(activity = result.getOrNull() as ObriLixActivity2?, isLoading = false,
                        errorRes = if (result.isFailure) R.string.error_generic else null)
                }
            }
            eventRelay.accept(ScheduleValidator.OnInitCompleted)
        }
    }

    /** A combination post's email needs a subject, a from address and recipients. */
    private fun validateCombinationDetails(): Boolean {
        val details = data.value.combinationEmailDetails
        // Recipients mean at least one contact list or a segment. Example: subject "Hi" and a from
        // address, with no lists and a null segment, fail and set
        // schedule_email_details_incomplete.
        val valid = details != null && details.subject.isNotBlank() && details.fromEmail.isNotBlank() &&
            (!details.selectedContactListsIds.isNullOrEmpty() || details.selectedSegmentId != null)
        // Passing clears any earlier error, including errors this check did not set.
        data.update { it.copy(errorRes = if (valid) null else R.string.schedule_email_details_incomplete) }
        return valid
    }

    private suspend fun confirm() {
        when (actionType) {
            SendActionType.COMBINATION -> {
                if (validateCombinationDetails()) {
                    // Validation just returned true, which it does only for non-null details.
                    eventRelay.accept(ScheduleValidator.CombinationDetailsConfirmed(data.value.combinationEmailDetails!!))
                }
            }
            SendActionType.EMAIL_SETTINGS -> {
                // Without a loaded activity, Confirm does nothing here, not even set an error.
                val activity = data.value.activity ?: return
                data.update { it.copy(isLoading = true) }
                val result = saveCampaignDetailsUseCase.queryActivity(activity.toApiActivity()).await() as Result<*>
                data.update { it.copy(isLoading = false, errorRes = if (result.isFailure) R.string.error_generic else null) }
                // Feedback goes only after a successful save with at least one inserted
                // suggestion. A field with no inserted suggestion is sent as an empty string:
                // inserting only a subject suggestion sends the subject with its list, and an
                // empty preheader with an empty list.
                if (result.isSuccess && suggestions.isNotEmpty()) {
                    fun inserted(setting: Setting) = suggestions.filter { it.first == setting }.map { it.second }
                    submitEmailRecFeedbackUseCase.create(activity.campaignActivityId,
                        if (inserted(Setting.SUBJECT).isEmpty()) "" else activity.subject, inserted(Setting.SUBJECT),
                        if (inserted(Setting.PREHEADER).isEmpty()) "" else activity.preheader.orEmpty(), inserted(Setting.PREHEADER)).await()
                    // Cleared only once feedback is sent, so a failed save keeps the suggestions
                    // for the next Confirm.
                    suggestions.clear()
                }
                if (result.isSuccess) eventRelay.accept(ScheduleValidator.Saved)
            }
            // Both resend types take the same path through schedule().
            SendActionType.SCHEDULE, SendActionType.SEND_NOW, SendActionType.RESEND, SendActionType.RESEND_NON_OPENERS -> schedule()
        }
    }

    private suspend fun schedule() {
        val activity = data.value.activity ?: return
        val date = data.value.scheduledDate
        val now = actionType == SendActionType.SEND_NOW
        // Send-now needs isSendNowAllowed, and every other action here needs
        // isScheduleForLaterAllowed; sendForbidden blocks both.
        if (sendForbidden || !(if (now) campaignPrivileges.isSendNowAllowed else campaignPrivileges.isScheduleForLaterAllowed)) {
            data.update { it.copy(errorRes = R.string.error_schedule_forbidden) }
            return
        }
        // A date equal to now counts as past; send-now skips this check.
        if (!now && !date.after(Date())) {
            data.update { it.copy(errorRes = R.string.schedule_date_in_past) }
            return
        }
        data.update { it.copy(isLoading = true, errorRes = null) }
        // A failed allowance lookup gives null and is treated like a used-up allowance.
        val allowance = checkEmailSendAllowanceUseCase().await().getOrNull()
        if (allowance?.canSend() != true) {
            data.update { it.copy(isLoading = false, errorRes = R.string.schedule_send_allowance_used) }
            return
        }
        // Sending now saves the activity and sends it (CampaignManager, the session's use case, does both).
        // A resend goes to the sent activity's non-openers under the typed subject, the chosen time after its send.
        val resend = actionType == SendActionType.RESEND || actionType == SendActionType.RESEND_NON_OPENERS
        val campaign = data.value.userSelectedCampaign
        // The resend delay is counted from the campaign's scheduled time while it is still
        // scheduled, otherwise from its last send, and from now when neither is known.
        val sentAt = (if (campaign?.currentStatus?.isScheduled() == true) campaign.emailScheduledDate else campaign?.emailLastSentDate) ?: Date()
        // Each branch ends in a Result. Send-now maps success to the current time. A resend passes
        // the delay in whole minutes, truncated (sentAt 10:00 and date 13:30 give 210; thirty
        // seconds earlier gives 209), and maps success to date. A plain schedule passes date to
        // reportActivity.
        val result = if (now) (saveAndScheduleCampaignUseCase as CampaignManager).updateActivity(activity).await().map { Date() }
            else if (resend) (createResendToNonOpenersUseCase.fetchWithOptions(activity.campaignActivityId,
                EmailActivityResendSchedule2(((date.time - sentAt.time) / 60_000).toInt(), activity.subject)).await() as Result<*>).map { date }
            else saveAndScheduleCampaignUseCase.reportActivity(activity.toApiActivity(), date).await() as Result<*>
        // A failure keeps the screen open with error_generic, and a success clears the error.
        data.update { it.copy(isLoading = false, errorRes = if (result.isFailure) R.string.error_generic else null) }
        // Only a success tracks analytics and emits Scheduled; resends are tracked as scheduled
        // campaigns.
        result.getOrNull()?.let { scheduled ->
            analytics.trackEvent(if (now) "U:Campaign Sent" else "U:Campaign Scheduled")
            eventRelay.accept(ScheduleValidator.Scheduled(scheduled as Date))
        }
    }

    // Both flags must be true; a null allowance fails the check above through the != true test.
    private fun FeatureAllowance.canSend() = available && allowed

    /** Called by the owning view model when it is cleared. */
    fun clear() {
        // After this no action is handled. Coroutines already launched on scope keep running
        // unless the owner cancels scope.
        subscription.dispose()
    }
}
