/*
 * Builds SmsActivityDetails for a campaign by fetching only the data its status needs and passing
 * it to CampaignSnapshotMapper. Scheduled campaigns add the schedule list, done campaigns add send
 * history and tracking summaries, and any other status uses the activity alone. Every remote call
 * gets the same retry with backoff and is turned into a Result. In the zipped paths only the
 * activity decides failure, and a failed extra fetch leaves its field empty or zero.
 */
package app.dorsatec

import app.api2.ItemList
import app.api2.mapBodySingle
import app.di.providers.SmsActivityDetails
import app.rx.mapResult
import app.sms.SmsActivityApi
import app.util2.RetryWithBackoffSingle
import campaign.CampaignStatus
import com.melvevex.appgateway.reporting.TrackingApi
import com.melvevex.appgateway.reporting.TrackingSummaryCollection
import com.melvevex.appgateway.sms.DorsaTecActivity
import com.melvevex.appgateway.sms.SmsSchedule
import com.melvevex.appgateway.sms.SmsSendHistory
import io.reactivex.rxjava3.core.Single

class DorsaTecActivityStore constructor(
    private val smsService: SmsActivityApi,
    private val reportingServiceLegacy: TrackingApi,
) :
    CampaignActivityFactory {

    /**
     * Scheduled is checked before done, so a status that reports both takes the schedule path.
     */
    override fun create(campaignId: String, status: CampaignStatus): Single<Result<SmsActivityDetails>> {
        return if (status.isScheduled()) {
            loadActivityWithSchedules(campaignId)
        } else if (status.isDone()) {
            loadFullActivity(campaignId)
        } else {
            loadActivityDetails(campaignId)
        }
    }

    /**
     * Every path uses this fetch, retried with MAX_ATTEMPTS and a backoff starting at
     * BACKOFF_START_INTERVAL_MILLIS; the identity mapBodySingle keeps the body unchanged inside
     * the Result.
     */
    private fun loadActivity(campaignId: String): Single<Result<DorsaTecActivity>> =
        smsService.fetchActivity(campaignId)
            .retryWhen(RetryWithBackoffSingle(MAX_ATTEMPTS, BACKOFF_START_INTERVAL_MILLIS))
            .mapBodySingle {
                it
            }

    private fun loadActivityDetails(campaignId: String): Single<Result<SmsActivityDetails>> =
        loadActivity(campaignId)
            .mapResult {
                // Plain path: no schedule date, no send date, zero sent and no tracking summary.
                CampaignSnapshotMapper.toCampaignSnapshot(it, null, null, 0, null)
            }

    private fun loadSchedules(campaignId: String): Single<Result<List<SmsSchedule>>> =
        smsService.fetchActivitySchedules(campaignId)
            .retryWhen(RetryWithBackoffSingle(MAX_ATTEMPTS, BACKOFF_START_INTERVAL_MILLIS))
            .mapBodySingle {
                it
            }

    private fun loadActivityWithSchedules(campaignId: String): Single<Result<SmsActivityDetails>> =
        Single.zip(loadActivity(campaignId),
            loadSchedules(campaignId)) { activityResult, schedulesResult ->
            if (activityResult.isSuccess) {
                val activity = activityResult.getOrThrow()
                val schedules = schedulesResult.getOrNull()
                // Takes the first schedule in the order returned, without sorting; a failed or
                // empty schedule fetch gives a null date.
                val scheduleDate = schedules?.firstOrNull()?.scheduledDate
                val model = CampaignSnapshotMapper.toCampaignSnapshot(activity, scheduleDate, null, 0, null)
                Result.success(model)
            } else {
                // A failed Result holds only its exception, so it is passed on under the detail
                // type and the schedule result is ignored.
                activityResult as Result<SmsActivityDetails>
            }
        }

    private fun loadSendHistory(campaignId: String): Single<Result<List<SmsSendHistory>>> =
        smsService.fetchSendHistory(campaignId)
            .retryWhen(RetryWithBackoffSingle(MAX_ATTEMPTS, BACKOFF_START_INTERVAL_MILLIS))
            .mapBodySingle {
                it
            }

    private fun loadFullActivity(campaignId: String): Single<Result<SmsActivityDetails>> =
        Single.zip(loadActivity(campaignId),
            loadSendHistory(campaignId),
            loadTrackingSummaries(campaignId)) { activityResult, sendResult, trackingResult ->
            if (activityResult.isSuccess) {
                val activity = activityResult.getOrThrow()

                val sendHistory = sendResult.getOrNull()
                // The send with the latest runDate counts as the actual one, so of three runs the
                // newest date is reported; an empty or failed history gives null.
                val actualSend = sendHistory?.maxByOrNull { it.runDate }
                // Each history entry counts as one send, so three entries give 3; a failed fetch
                // also gives 0, the same as having no sends.
                val sent = sendHistory?.size ?: 0

                val trackingCollection = trackingResult.getOrNull()
                // Only the first tracking summary in the collection is used, and a failed fetch or
                // empty results passes null.
                val model = CampaignSnapshotMapper.toCampaignSnapshot(activity,
                    null,
                    actualSend?.runDate,
                    sent,
                    trackingCollection?.results?.firstOrNull())
                Result.success(model)
            } else {
                activityResult as Result<SmsActivityDetails>
            }
        }

    private fun loadTrackingSummaries(campaignId: String): Single<Result<TrackingSummaryCollection>> =
        reportingServiceLegacy.getSmsSummaries(ItemList(campaignId))
            .retryWhen(RetryWithBackoffSingle(MAX_ATTEMPTS, BACKOFF_START_INTERVAL_MILLIS))
            .mapBodySingle {
                it
            }

    companion object {
        private const val MAX_ATTEMPTS = 3
        private const val BACKOFF_START_INTERVAL_MILLIS = 300
    }
}
