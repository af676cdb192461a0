package app.schedule.ui

import app.service.ServiceFactory as AddOrUpdatePhysicalAddressUseCase
import analytics.CompositeAnalytics as AnalyticsTracker
import androidx.annotation.StringRes
import app.api.toApiActivity
import com.jakewharton.rxrelay3.PublishRelay
import com.squareup.moshi.Moshi as t_2
import campaign.content.CampaignManager
import campaign.content.EditorCampaign
import app.campaigns.picker.CampaignDraft as CampaignsUserPreferences
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.drasarel.FeatureAllowance
import com.melvevex.toolkit.R
import app.contacts3.ContactFilter as GetContactListsUseCase
import app.drasarel.DrasaRelService as FeatureGuard
import app.email.TemplateFactory as SubmitEmailRecFeedbackUseCase
import app.compose.FooterInfo
import app.provider.Preference
import app.campaign.CampaignPrivileges
import app.config.CompositeConfigSource as RemoteParameters
import app.social.ObriLixActivity2
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.yield
import refresh.Builder as GetSegmentsUseCase
import app.campaign2.GetEmailSendAllowanceUseCase as CheckEmailSendAllowanceUseCase
import app.campaign2.SessionFetcher as CreateResendToNonOpenersUseCase
import app.campaign2.PairSearch as DeleteResendToNonOpenersUseCase
import app.account2.GetAccountEmailAddresses as GetAccountEmailAddressesUseCase
import app.campaign2.ResourceFetcher as GetCampaignActivityUseCase
import app.campaign2.ResourceLoader as GetResendToNonOpenersUseCase
import app.campaign2.ActivityReporter as SaveAndScheduleCampaignUseCase
import app.campaign2.ActivityQuery as SaveCampaignDetailsUseCase
import app.account2.SendVerificationEmail as SendVerificationEmailUseCase
import java.util.Date

/**
 * State and logic of the schedule campaign screen, run on the owner's [scope]: it loads the
 * campaign's email activity, then schedules it ([SendActionType.SCHEDULE]) or sends it now
 * ([SendActionType.SEND_NOW]), saves its settings
 * ([SendActionType.EMAIL_SETTINGS]) or checks and hands back the email details of a combination
 * post ([SendActionType.COMBINATION]). Scheduling needs the role's send access ([sendForbidden]
 * false), the plan's schedule-for-later feature and its email send allowance.
 */
internal class CampaignEditViewModel(
    private val analytics: AnalyticsTracker,
    drasaRel: FeatureGuard,
    remoteParameters: RemoteParameters,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    authEmailGroupPref: Preference<*>,
    accountInfoPref: Preference<*>,
    accountStatusPref: Preference<*>,
    accountEmailsPref: Preference<*>,
    addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase,
    campaignsUserPreferences: CampaignsUserPreferences,
    private val getCampaignActivityUseCase: GetCampaignActivityUseCase,
    private val saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase,
    getAccountEmailAddressesUseCase: GetAccountEmailAddressesUseCase,
    submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase,
    sendVerificationEmailUseCase: SendVerificationEmailUseCase,
    getSegmentsUseCase: GetSegmentsUseCase,
    getContactListsUseCase: GetContactListsUseCase,
    private val saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase,
    getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase,
    createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase,
    deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase,
    private val checkEmailSendAllowanceUseCase: CheckEmailSendAllowanceUseCase,
    private val campaignPrivileges: CampaignPrivileges,
    private val sendForbidden: Boolean,
    val actionType: SendActionType,
    moshi: t_2,
    private val scope: CoroutineScope,
    initialState: ScheduleData,
) {
    /** What the screen shows. */
    data class ScheduleData(
        val userSelectedCampaign: EditorCampaign?,
        val accountInfoDataState: FooterInfo,
        val activity: ObriLixActivity2? = null,
        // A new schedule starts an hour from now unless the campaign already has one.
        val scheduledDate: Date = userSelectedCampaign?.emailScheduledDate ?: addMinutes(Date(), 60),
        val combinationEmailDetails: CombinationEmailDetails? = null,
        @StringRes val errorRes: Int? = null,
        val isLoading: Boolean = false,
    )

    sealed class EditorAction {
        data class SetCombinationPostDetails(
            val combinationEmailDetails: CombinationEmailDetails,
            val validate: Boolean,
        ) : EditorAction()

        object ValidateCombinationPostDetails : EditorAction()

        data class SetScheduleDate(val date: Date) : EditorAction()

        /** The screen's main button: schedule, save or hand back, after [actionType]. */
        object Confirm : EditorAction()
    }

    /** One-shot outcomes the screen and its host act on. */
    sealed class ScheduleValidator {
        /** The activity is loaded; the host may now hand in what it brought. */
        object OnInitCompleted : ScheduleValidator()

        data class Scheduled(val date: Date) : ScheduleValidator()

        object Saved : ScheduleValidator()

        data class CombinationDetailsConfirmed(val details: CombinationEmailDetails) : ScheduleValidator()
    }

    private val data = MutableStateFlow(initialState)
    val state: StateFlow<ScheduleData> = data

    val actions: PublishRelay<EditorAction> = PublishRelay.create()

    private val eventRelay = PublishRelay.create<ScheduleValidator>()
    val events: Observable<ScheduleValidator> = eventRelay.hide()

    private val subscription = actions.subscribe { action ->
        when (action) {
            is EditorAction.SetCombinationPostDetails -> {
                data.update { it.copy(combinationEmailDetails = action.combinationEmailDetails) }
                if (action.validate) validateCombinationDetails()
            }
            is EditorAction.ValidateCombinationPostDetails -> validateCombinationDetails()
            is EditorAction.SetScheduleDate -> data.update { it.copy(scheduledDate = action.date, errorRes = null) }
            is EditorAction.Confirm -> scope.launch { confirm() }
        }
    }

    init {
        scope.launch {
            // Lets the host subscribe to events before the first one goes out.
            yield()
            val activityId = initialState.userSelectedCampaign?.campaignActivityId
            if (activityId != null) {
                data.update { it.copy(isLoading = true) }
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
        val valid = details != null && details.subject.isNotBlank() && details.fromEmail.isNotBlank() &&
            (!details.selectedContactListsIds.isNullOrEmpty() || details.selectedSegmentId != null)
        data.update { it.copy(errorRes = if (valid) null else R.string.schedule_email_details_incomplete) }
        return valid
    }

    private suspend fun confirm() {
        when (actionType) {
            SendActionType.COMBINATION -> {
                if (validateCombinationDetails()) {
                    eventRelay.accept(ScheduleValidator.CombinationDetailsConfirmed(data.value.combinationEmailDetails!!))
                }
            }
            SendActionType.EMAIL_SETTINGS -> {
                val activity = data.value.activity ?: return
                data.update { it.copy(isLoading = true) }
                val result = saveCampaignDetailsUseCase.queryActivity(activity.toApiActivity()).await() as Result<*>
                data.update { it.copy(isLoading = false, errorRes = if (result.isFailure) R.string.error_generic else null) }
                if (result.isSuccess) eventRelay.accept(ScheduleValidator.Saved)
            }
            SendActionType.SCHEDULE, SendActionType.SEND_NOW -> schedule()
            else -> Unit
        }
    }

    private suspend fun schedule() {
        val activity = data.value.activity ?: return
        val date = data.value.scheduledDate
        val now = actionType == SendActionType.SEND_NOW
        if (sendForbidden || !(if (now) campaignPrivileges.isSendNowAllowed else campaignPrivileges.isScheduleForLaterAllowed)) {
            data.update { it.copy(errorRes = R.string.error_schedule_forbidden) }
            return
        }
        if (!now && !date.after(Date())) {
            data.update { it.copy(errorRes = R.string.schedule_date_in_past) }
            return
        }
        data.update { it.copy(isLoading = true, errorRes = null) }
        val allowance = checkEmailSendAllowanceUseCase().await().getOrNull()
        if (allowance?.canSend() != true) {
            data.update { it.copy(isLoading = false, errorRes = R.string.schedule_send_allowance_used) }
            return
        }
        // Sending now saves the activity and sends it (CampaignManager, the session's use case, does both).
        val result = if (now) (saveAndScheduleCampaignUseCase as CampaignManager).updateActivity(activity).await().map { Date() }
            else saveAndScheduleCampaignUseCase.reportActivity(activity.toApiActivity(), date).await() as Result<*>
        data.update { it.copy(isLoading = false, errorRes = if (result.isFailure) R.string.error_generic else null) }
        result.getOrNull()?.let { scheduled ->
            analytics.trackEvent(if (now) "U:Campaign Sent" else "U:Campaign Scheduled")
            eventRelay.accept(ScheduleValidator.Scheduled(scheduled as Date))
        }
    }

    private fun FeatureAllowance.canSend() = available && allowed

    /** Called by the owning view model when it is cleared. */
    fun clear() {
        subscription.dispose()
    }
}
