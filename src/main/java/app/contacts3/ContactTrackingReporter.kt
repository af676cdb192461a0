/*
 * Fetches one contact's average open and click rates for the start-to-end date range from the
 * tracking API and passes the body through mapBodySingle unchanged.
 */
package app.contacts3

import app.api2.mapBodySingle
import com.melvevex.appgateway.reporting.ContactAverageTrackingActivity
import com.melvevex.appgateway.reporting.TrackingApi
import io.reactivex.rxjava3.core.Single
import java.util.Date

internal class ContactTrackingReporter(
	private val reportingServiceLegacy: TrackingApi,
) : CampaignDateQuery {

	override fun query(
		contactId: String,
		start: Date,
		end: Date,
	): Single<Result<ContactAverageTrackingActivity>> {
		return reportingServiceLegacy
			.getContactOpenAndClickRates(contactId, start, end)
			.mapBodySingle { it }
	}
}
