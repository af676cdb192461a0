/*
 * Fetches email tracking summaries for a list of campaign activity ids and maps each entry to a
 * CampaignActivityTrackingSummary. ResponseMapper unwraps the response body. Any error the Single
 * emits is turned into a failed Result, so subscribers get a value instead of an error.
 */
package app.service

import app.api2.ItemList
import app.api2.ResponseMapper
import app.campaign.CampaignActivityTrackingSummary
import com.melvevex.appgateway.reporting.TrackingApi
import com.melvevex.appgateway.reporting.TrackingSummaryCollection
import io.reactivex.rxjava3.core.Single

class ActivityTrackingRepository(
    private val reportingServiceLegacy: TrackingApi
) : ListFactory {
    override fun create(activityIds: List<String>): Single<Result<List<CampaignActivityTrackingSummary>>> =
        ResponseMapper.mapBodySingle(
            reportingServiceLegacy
                .getEmailSummaries(ItemList(activityIds))
        ) { collection ->
            collection.toSummaries()
        }.onErrorReturn { error ->
            error.toErrorResult()
        }

}

/**
 * The output list keeps the order of results one to one. Each entry's percents object is split
 * into separate whole-number and precision fields.
 */
private fun TrackingSummaryCollection.toSummaries() =
    results.map {
        CampaignActivityTrackingSummary(
            campaignActivityId = it.campaignActivityId,
            stats = it.stats,
            percentsWhole = it.percents.wholeNumber,
            percentsPrecision = it.percents.precision,
        )
    }

private fun Throwable.toErrorResult() = Result.failure<List<CampaignActivityTrackingSummary>>(this)
