/*
 * Implements TokenFactory by loading an email activity and, depending on the campaign status, the
 * extra data needed to describe it: draft or initializing activities are loaded alone, scheduled
 * ones add schedules and send history, error ones add send history, and the rest add send history
 * and campaign stats. Each fetch retries the API call and maps the response into a Result, the
 * fetches are zipped, and a merge function builds EmailActivityDetails with toActivity. In the
 * merges only the activity Result decides success or failure; a failed schedule, history or stats
 * Result is read as null and its fields are left out. Errors emitted by any zipped Single are
 * turned into Result.failure.
 */
package app.service

import app.api2.ItemList
import app.api2.ResponseMapper
import app.campaigns.picker.toActivity
import app.email.fields.ObriLixApi
import app.util2.RetryWithBackoffSingle
import campaign.CampaignStatus
import campaign.content.EmailActivityDetails
import com.melvevex.appgateway.emails.ObriLixActivity
import com.melvevex.appgateway.emails.ObriLixSchedule
import com.melvevex.appgateway.emails.ObriLixSendHistory
import com.melvevex.appgateway.reporting.CampaignStats
import com.melvevex.appgateway.reporting.CampaignStatsCollection
import com.melvevex.appgateway.reporting.TrackingApi
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class ObriLixActivityService(
    private val emailService: ObriLixApi,
    private val reportingServiceLegacy: TrackingApi
) : TokenFactory {

    companion object {}

    override fun create(
        campaignActivityId: String,
        campaignId: String,
        status: CampaignStatus
    ): Single<Result<EmailActivityDetails>> {

        // Predicates are checked in order, so the first one that matches wins; any status matching
        // none of them takes the stats path.
        return when {
            status.isDraftOrInitializing() -> fetchActivityForConversion(
                campaignActivityId
            )
            status.isScheduled() -> getActivityWithSchedules(
                campaignActivityId
            )
            status.isError() -> getActivityWithSendHistory(
                campaignActivityId
            )
            else -> getActivityWithStats(
                campaignActivityId,
                campaignId
            )
        }
    }

    private fun passThroughSendHistory(list: List<ObriLixSendHistory>): List<ObriLixSendHistory> = list

    private fun getActivityWithSendHistory(campaignActivityId: String): Single<Result<EmailActivityDetails>> {
        val activitySingle: Single<Result<ObriLixActivity>> =
            fetchActivity(
                campaignActivityId
            )

        val historySingle: Single<Result<List<ObriLixSendHistory>>> =
            fetchSendHistory(campaignActivityId)

        // zip emits only after both Singles succeed; if either emits an error, the zip fails and
        // onErrorReturn turns that error into a failure.
        return Single
            .zip(activitySingle, historySingle) { a, b ->
                mergeSendHistory(a, b)
            }
            .onErrorReturn { err -> wrapActivityError(err) }
    }

    private fun mergeSendHistory(
        activityResult: Result<ObriLixActivity>,
        sendHistoryResult: Result<List<ObriLixSendHistory>>
    ): Result<EmailActivityDetails> {
        // A failed history Result gives null here, which leaves recipients at 0 and the last-send
        // fields null.
        val sendHistory = sendHistoryResult.getOrNull()
        // The entry with the largest runDate supplies the error code, message and finish date; an
        // empty list gives null for all three.
        val lastSendHistory = sendHistory?.maxByOrNull { it.runDate }
        // Counts send-history entries, so a history with 3 runs gives recipients = 3.
        val recipients = sendHistory?.size ?: 0

        return activityResult.map { activity ->
            activity.toActivity(
                resendsCount = activity.resendDate,
                recipients = recipients,
                lastSendError = lastSendHistory?.reasonCode,
                dateFinished = lastSendHistory?.runDate,
                lastSendErrorMessage = lastSendHistory?.reasonMessage
            )
        }
    }

    private fun getActivityWithSchedules(campaignActivityId: String): Single<Result<EmailActivityDetails>> {
        val activitySingle: Single<Result<ObriLixActivity>> = fetchActivity(campaignActivityId)
        val schedulesSingle: Single<Result<List<ObriLixSchedule>>> = fetchSchedules(campaignActivityId)
        val sendHistorySingle: Single<Result<List<ObriLixSendHistory>>> = fetchSendHistory(campaignActivityId)

        return Single
            .zip(activitySingle, schedulesSingle, sendHistorySingle) { a, b, c ->
                mergeActivityWithSchedule(a, b, c)
            }
            .onErrorReturn { err -> wrapScheduleError(err) }
    }

    private fun mergeActivityWithSchedule(
        activityResult: Result<ObriLixActivity>,
        schedulesResult: Result<List<ObriLixSchedule>>,
        sendHistoryResult: Result<List<ObriLixSendHistory>>
    ): Result<EmailActivityDetails> {
        val schedules = schedulesResult.getOrNull()
        val sendHistory = sendHistoryResult.getOrNull()
        val recipients = sendHistory?.size ?: 0

        // Uses the first schedule in the order returned; the list is not sorted by date, and an
        // empty or failed list gives a null startDate.
        val scheduledDate = schedules?.firstOrNull()?.scheduledDate

        return activityResult.map { activity ->
            activity.toActivity(
                startDate = scheduledDate,
                resendsCount = activity.resendDate,
                recipients = recipients
            )
        }
    }

    private fun getActivityWithStats(
        campaignActivityId: String,
        campaignId: String
    ): Single<Result<EmailActivityDetails>> {

        val activitySingle: Single<Result<ObriLixActivity>> = fetchActivity(campaignActivityId)
        val sendHistorySingle: Single<Result<List<ObriLixSendHistory>>> = fetchSendHistory(campaignActivityId)
        val statsSingle: Single<Result<List<CampaignStats>>> = fetchStatsCollection(campaignId)

        return Single
            .zip(activitySingle, sendHistorySingle, statsSingle) { a, b, c ->
                mergeActivityWithStats(a, b, c)
            }
            .onErrorReturn { err -> wrapStatsError(err) }
    }

    private fun mergeActivityWithStats(
        activityResult: Result<ObriLixActivity>,
        sendHistoryResult: Result<List<ObriLixSendHistory>>,
        statsResult: Result<List<CampaignStats>>
    ): Result<EmailActivityDetails> {
        val sendHistory = sendHistoryResult.getOrNull()

        val recipients = sendHistory?.size ?: 0
        // The request names only this campaignId, and only the first stats entry is used; an empty
        // or failed list passes null stats.
        val stats = statsResult.getOrNull()?.firstOrNull()

        // Finish date is the latest runDate, e.g. runs on Monday and Friday give Friday; no
        // history gives null.
        val dateFinished = sendHistory?.maxByOrNull { it.runDate }?.runDate

        return activityResult.map { activity ->
            activity.toActivity(
                dateFinished = dateFinished,
                resendsCount = activity.resendDate,
                recipients = recipients,
                stats = stats
            )
        }
    }

    private fun fetchStatsCollection(campaignId: String): Single<Result<List<CampaignStats>>> {
        // The single campaign id is wrapped in an ItemList because the stats call takes a list.
        val singleResponse: Single<Response<CampaignStatsCollection>> =
            reportingServiceLegacy.getCampaignStats(
                ItemList(listOf(campaignId))
            )
        return ResponseMapper.mapBodySingle(singleResponse) {
            getStatsList(it)
        }
    }

    private fun getStatsList(collection: CampaignStatsCollection): List<CampaignStats> = collection.results

    /**
     * The draft path builds EmailActivityDetails straight from the activity with no extra data,
     * and it has its own onErrorReturn because no zip wraps it.
     */
    private fun fetchActivityForConversion(
        campaignActivityId: String
    ): Single<Result<EmailActivityDetails>> {

        // retryWhen sits before mapBodySingle, so the retry policy (maxAttempts 3, delayMillis
        // 300) covers errors emitted by the API Single itself.
        return emailService.getActivity(campaignActivityId)
            .retryWhen(
                RetryWithBackoffSingle(
                    maxAttempts = 3,
                    delayMillis = 300
                )
            )
            .let { single ->
                ResponseMapper.mapBodySingle(single) { activity ->
                    toCpeActivity(activity)
                }
            }
            .onErrorReturn { wrapConversionError(it) }
    }

    private fun toCpeActivity(it: ObriLixActivity): EmailActivityDetails = it.toActivity()

    /**
     * Has no onErrorReturn, so an error that remains after the retries reaches the zip in the
     * caller, whose onErrorReturn converts it.
     */
    private fun fetchActivity(campaignActivityId: String): Single<Result<ObriLixActivity>> {
        return emailService.getActivity(campaignActivityId)
            .retryWhen(
                RetryWithBackoffSingle(
                    maxAttempts = 3,
                    delayMillis = 300
                )
            )
            .let { single ->
                ResponseMapper.mapBodySingle(single) {
                    passThroughActivity(it)
                }
            }
    }

    private fun passThroughActivity(it: ObriLixActivity): ObriLixActivity = it

    /**
     * Same retry and mapping as fetchActivity; a failure here only makes the scheduled date null
     * unless the Single itself errors.
     */
    private fun fetchSchedules(campaignActivityId: String): Single<Result<List<ObriLixSchedule>>> {
        return emailService.getSchedules(campaignActivityId)
            .retryWhen(
                RetryWithBackoffSingle(
                    maxAttempts = 3,
                    delayMillis = 300
                )
            )
            .let { single ->
                ResponseMapper.mapBodySingle(single) {
                    passThroughSchedules(it)
                }
            }
    }

    private fun passThroughSchedules(list: List<ObriLixSchedule>): List<ObriLixSchedule> = list

    /**
     * Shared by all three zipped paths; as elsewhere, an error emitted after the retries fails the
     * whole zip rather than just this list.
     */
    private fun fetchSendHistory(campaignActivityId: String): Single<Result<List<ObriLixSendHistory>>> {
        return emailService.getSendHistory(campaignActivityId)
            .retryWhen(
                RetryWithBackoffSingle(
                    maxAttempts = 3,
                    delayMillis = 300
                )
            )
            .let { single ->
                ResponseMapper.mapBodySingle(single) { sendHistory ->
                    passThroughSendHistory(sendHistory)
                }
            }
    }

    /**
     * Each zipped path has its own wrapper, but all four return Result.failure with the same
     * Throwable.
     */
    private fun wrapActivityError(err: Throwable): Result<EmailActivityDetails> = Result.failure(err)

    private fun wrapScheduleError(err: Throwable): Result<EmailActivityDetails> = Result.failure(err)

    private fun wrapStatsError(err: Throwable): Result<EmailActivityDetails> = Result.failure(err)

    private fun wrapConversionError(it: Throwable): Result<EmailActivityDetails> = Result.failure(it)
}
