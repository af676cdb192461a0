/*
 * Fetches a contact's SMS summary for a start-to-end date range from TrackingApi and copies its
 * six values into an SmsEngagementSummary.
 */
package app.contacts3

import app.address.SmsEngagementSummary
import app.api2.ResponseMapper
import com.melvevex.appgateway.reporting.TrackingApi
import java.util.Date
import io.reactivex.rxjava3.core.Single

class SmsSummaryGateway(
    private val reportingServiceLegacy: TrackingApi
) : DateRangeProvider {

    override fun invoke(
        contactId: String,
        start: Date,
        end: Date
    ): Single<Result<SmsEngagementSummary>> {

        val responseSingle = reportingServiceLegacy.getContactSmsSummary(
            contactId, start, end
        )

        // The fields are passed by position, so their order must match the SmsEngagementSummary
        // constructor: sends, bounces, delivers and clicks, then the two percentages.
        return ResponseMapper.mapBodySingle(responseSingle) { summary ->
            SmsEngagementSummary(
                summary.sends,
                summary.bounces,
                summary.delivers,
                summary.clicks,
                summary.deliverPercent,
                summary.clickPercent
            )
        }
    }
}
