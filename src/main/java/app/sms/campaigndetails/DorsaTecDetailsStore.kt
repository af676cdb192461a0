/*
 * Holds the state of an SMS campaign's details screen and turns user actions into state changes
 * through the base view model's action, mutation and reduce cycle. Opening or retrying the screen
 * loads the campaign's primary activity details on a background scheduler. That load emits a busy
 * flag first, then either the loaded details or, on failure, a failure effect and a busy reset.
 * Dismissing the error banner only sets a flag in state. State derives its shown timestamp, icon,
 * metric rows and banner visibility from the campaign status and the loaded details, so these
 * values change once the details arrive.
 */
package app.sms.campaigndetails

import analytics.CompositeAnalytics
import app.api2.ApiError
import campaign.CampaignStatus
import campaign.CampaignType
import app.campaign.CampaignChannel
import app.campaign.CampaignDetails
import app.campaign.CampaignSnapshot
import app.campaign.ReportMetric
import java.util.Date
import app.util2.AppLog
import app.di.providers.ResourceIds
import app.di.providers.SmsActivityDetails
import app.di.providers.SmsActivityStatus
import app.dorsatec.CampaignActivityFactory
import sv.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The load is subscribed on the io scheduler unless another Scheduler is passed in.
 */
class DorsaTecDetailsStore(
    private val analytics: CompositeAnalytics,
    private val getSmsActivityDetails: CampaignActivityFactory,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State
) : BaseViewModel<DorsaTecDetailsStore.Action, DorsaTecDetailsStore.Mutation, DorsaTecDetailsStore.State>(initialState) {

    companion object

    /** The names the details screen and its view model read the base's state, effects and subscriptions by. */
    val stateUpdates: Observable<State> get() = state
    /**
     * Narrows the base's effect stream to instances of this store's Effect type.
     */
    fun effects(): Observable<Effect> = effect.ofType(Effect::class.java)
    fun dispose() = disposables.clear()

    sealed class Action {
        object OpenDetails : Action()
        object RetryLoad : Action()
        object DismissErrorBanner : Action()
    }

    sealed class Mutation {
        data class UpdateCampaignErrorBannerStatus(val dismissed: Boolean) : Mutation()
        data class UpdateSmsActivityDetails(val smsActivityDetails: SmsActivityDetails) :
            Mutation()

        data class SetBusy(val busy: Boolean) : Mutation()
    }

    sealed class Effect {
        data class ShowFailureMessage(val errorMessageId: Int) : Effect()
    }

    data class State(
        val campaignId: String,
        val primaryActivityId: String? = null,
        val name: String,
        val type: CampaignType,
        val status: CampaignStatus,
        val adjustedTs: Date,
        val smsActivityDetails: SmsActivityDetails? = null,
        val isBusy: Boolean = false,
        val thumbnailUrl: String? = null,
        val campaignErrorBannerDismissed: Boolean = false,
    ) {
        /**
         * Only the campaign fields are copied, so a store built this way starts with no activity
         * details, not busy and with the banner not dismissed.
         */
        constructor(campaignDetails: CampaignDetails) : this(
            campaignId = campaignDetails.campaignId,
            primaryActivityId = campaignDetails.primaryActivityId,
            name = campaignDetails.name,
            type = campaignDetails.type,
            status = campaignDetails.status,
            adjustedTs = campaignDetails.adjustedTs
        )

        private val activities = listOf(
            CampaignChannel(
                id = "sms",
                labelId = SmsActivityStatus.SMS_LABEL,
                drawableId = ResourceIds.iconPlaceholder
            )
        )

        val displayTimestamp: Date?
            get() = when {
                // Branches are tried in order and the first match wins. For example, a scheduled
                // campaign whose loaded details already carry a lastSentDate shows that sent date,
                // not the scheduled one.
                status.isDone() || smsActivityDetails?.lastSentDate != null -> smsActivityDetails?.lastSentDate

                // smsActivityDetails might not have scheduledDate set until the details have loaded
                status.isScheduled() || smsActivityDetails?.scheduledDate != null -> smsActivityDetails?.scheduledDate

                // Reaching this branch means the first branch failed, so lastSentDate is null here
                // and an errored campaign shows no timestamp.
                status.isError() -> smsActivityDetails?.lastSentDate

                else -> adjustedTs
            }

        val statusIcon: Int?
            get() = when {
                // Uses the same branch order as displayTimestamp, so a known lastSentDate outranks
                // a scheduled status.
                status.isDone() || smsActivityDetails?.lastSentDate != null -> SmsActivityStatus.ICON_ERROR
                // smsActivityDetails.scheduledDate might not be set until details load
                status.isScheduled() || smsActivityDetails?.scheduledDate != null -> SmsActivityStatus.ICON_RUNNING
                status.isError() -> SmsActivityStatus.ICON_ERROR
                // A draft or initializing campaign gets the draft icon only when no earlier branch
                // matched; any other status gets no icon.
                status.isDraftOrInitializing() -> SmsActivityStatus.ICON_DRAFT
                else -> null
            }


        /**
         * Three rows appear only once details have loaded and the details' own status is done.
         * Sends carries no rate, while delivers and clicks carry their percentages. Not loaded or
         * not done gives an empty list.
         */
        val metricItems: List<CampaignSnapshot>
            get() = smsActivityDetails
                ?.let { details ->
                    if (details.status.isDone()) {
                        listOf(
                            CampaignSnapshot(
                                id = ReportMetric.SENDS,
                                labelId = SmsActivityStatus.SENDS_LABEL,
                                count = details.smsSends,
                                isClickable = false
                            ),
                            CampaignSnapshot(
                                id = ReportMetric.DELIVERS,
                                labelId = SmsActivityStatus.DELIVERS_LABEL,
                                count = details.smsDelivers,
                                rate = details.deliverPercent,
                                isClickable = false
                            ),
                            CampaignSnapshot(
                                id = ReportMetric.CLICKS,
                                labelId = SmsActivityStatus.CLICKS_LABEL,
                                count = details.smsClicks,
                                rate = details.clickPercent,
                                isClickable = false
                            ),
                        )
                    } else emptyList()
                }
                ?: emptyList()

        /**
         * True only for an errored campaign whose banner has not been dismissed. This store never
         * sets the dismissed flag back to false.
         */
        val shouldShowRetry: Boolean
            get() = status.isError() && !campaignErrorBannerDismissed

        /** The names the details screen reads: the label before the date, the date, the error banner. */
        val dateLabel: Int? get() = statusIcon
        val timestamp: Date? get() = displayTimestamp
        val isErrorBannerVisible: Boolean get() = shouldShowRetry
    }

    /**
     * Loaded details also clear busy, so a single mutation both fills the screen and ends the
     * loading state.
     */
    override fun reduce(state: State, mutation: Mutation): State =
        when (mutation) {
            is Mutation.UpdateSmsActivityDetails -> {
                state.copy(smsActivityDetails = mutation.smsActivityDetails, isBusy = false)
            }

            is Mutation.SetBusy -> {
                state.copy(isBusy = mutation.busy)
            }

            is Mutation.UpdateCampaignErrorBannerStatus -> {
                state.copy(campaignErrorBannerDismissed = mutation.dismissed)
            }
        }

    override fun handleAction(action: Action): Observable<Mutation> =
        when (action) {
            // Both actions run the same load. Only OpenDetails sends the analytics event with the
            // campaign id and status name, so a retry is not tracked.
            Action.RetryLoad, Action.OpenDetails -> {
                if (action == Action.OpenDetails) {
                    analytics.trackEventWithProperties(
                        "S:Campaign Details",
                        mapOf(
                            "campaignId" to currentState.campaignId,
                            "category" to "sms",
                            "status" to currentState.status.name
                        )
                    )
                }

                // Reads currentState when the action is handled. With no primary activity id,
                // nothing loads and the busy flag is never set.
                currentState.primaryActivityId?.let { loadSmsActivityDetails(it, currentState.status) }
                    ?: Observable.empty()
            }

            // Emits a single mutation that hides the banner for the rest of this store's life.
            Action.DismissErrorBanner -> Observable.just(
                Mutation.UpdateCampaignErrorBannerStatus(
                    true
                )
            )
        }

    /**
     * The factory's result is folded, so a failed load arrives as a value rather than a stream
     * error. startWithItem emits SetBusy(true) before the source is subscribed, so the screen
     * turns busy first. On failure, the effect is sent inside map, before SetBusy(false) reaches
     * reduce.
     */
    private fun loadSmsActivityDetails(
        primaryActivityId: String,
        status: CampaignStatus,
    ): Observable<Mutation> =
        getSmsActivityDetails
            .create(primaryActivityId, status)
            .subscribeOn(backgroundScheduler)
            .map { result ->
                result.fold(
                    onSuccess = { Mutation.UpdateSmsActivityDetails(it) },
                    onFailure = { error ->
                        AppLog.logErrorWithException(error, "Failed to load sms activity details")
                        sendEffects(
                            Effect.ShowFailureMessage(
                                if (error is ApiError.NoConnection) {
                                    // A missing connection gets its own message, and any other
                                    // error gets the generic load-failed message.
                                    SmsActivityStatus.NO_CONNECTION_MESSAGE
                                } else {
                                    SmsActivityStatus.LOAD_FAILED_MESSAGE
                                }
                            )
                        )
                        Mutation.SetBusy(false)
                    }
                )
            }
            .toObservable()
            .startWithItem(Mutation.SetBusy(true))
}
