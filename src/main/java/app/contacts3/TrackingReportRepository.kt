/*
 * Builds a page of a contact's tracking activity by chaining two calls. First the reporting API
 * returns the raw activities. Then the campaigns API is searched with their campaign activity ids
 * to find campaign names. The two results are merged item by item into ContactEngagement records,
 * and next and previous tokens are taken from the reporting links. Any error signalled anywhere in
 * the chain becomes a failed Result instead of an error on the Single.
 */
package app.contacts3

import app.address.ContactEngagement
import app.address.ContactEngagementPage
import app.address.toTrackingActivityType
import app.api2.ApiError
import app.api2.ItemList
import app.api2.extractNextToken
import app.api2.extractPreviousToken
import app.api2.mapBodySingle
import campaign.CampaignActivitiesApi
import com.melvevex.appgateway.campaigns.CampaignActivitiesCollection
import com.melvevex.appgateway.reporting.TrackingActivity
import com.melvevex.appgateway.reporting.TrackingActivityCollection
import com.melvevex.appgateway.reporting.TrackingApi
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class TrackingReportRepository(
    private val reportingServiceLegacy: TrackingApi,
    private val campaignsService: CampaignActivitiesApi
) : ContactEngagementUseCase {

    override fun getTrackingActivities(
        contactId: String,
        cursor: String?,
        limit: Int?
    ): Single<Result<ContactEngagementPage>> {
        // Six activity types are requested. When a cursor is present the limit is sent as null.
        // For example, cursor set with limit 20 sends limit=null, while no cursor with limit 20
        // sends limit=20.
        return reportingServiceLegacy.getContactActivityDetails(
            contactId = contactId,
            trackingActivitiesList = ItemList(
                TrackingActivity.TrackingActivityType.SENDS,
                TrackingActivity.TrackingActivityType.CLICKS,
                TrackingActivity.TrackingActivityType.BOUNCES,
                TrackingActivity.TrackingActivityType.OPENS,
                TrackingActivity.TrackingActivityType.FORWARDS,
                TrackingActivity.TrackingActivityType.OPTOUTS
            ),
            next = cursor,
            limit = if (cursor != null) null else limit
        )
            .flatMap { mapTrackingResponse(it) }
            .onErrorReturn { toFailure(it) }
    }

    /**
     * Runs only after the reporting call delivers a Response, and it decides whether the campaign
     * search happens at all.
     */
    private fun mapTrackingResponse(
        response: Response<TrackingActivityCollection>
    ): Single<Result<ContactEngagementPage>> {
        // A missing body ends the chain early with a GeneralError that carries the error body text
        // and HTTP code, and no campaign search is made.
        val collection = response.body() ?: return Single.just(
            Result.failure(ApiError.GeneralError(response.errorBody()?.string(), response.code()))
        )
        // Ids are collected in activity order, and any duplicates are sent as they are.
        val ids: List<String> = collection.trackingActivities.map { it.campaignActivityId }
        // The campaign search's own response is mapped by mapBodySingle, so its failures come back
        // as that function's Result.
        return campaignsService.searchCampaignActivities(
                activityIds = ItemList(ids)
            ).mapBodySingle { activityCollection ->
            combineActivities(collection, activityCollection)
        }
    }

    private fun combineActivities(
        collection: TrackingActivityCollection,
        activityCollection: CampaignActivitiesCollection
    ): ContactEngagementPage {
        // Matching scans the campaign list for each activity, so n activities against m campaigns
        // cost up to n×m comparisons. The first campaign with an equal id wins.
        val items = collection.trackingActivities.map { activity ->
            val campaignActivity = activityCollection
                .campaignActivities
                .firstOrNull { it.campaignActivityId == activity.campaignActivityId }
            // When no campaign matches, the activity's own campaignActivityName is used as the
            // name.
            ContactEngagement(
                contactId = activity.contactId,
                trackingActivityType = when (activity.trackingActivityType) {
                    // Bounces pass their bounce code and opt-outs their reason, so the mapped type
                    // can carry that detail. All other types are mapped with no argument.
                    TrackingActivity.TrackingActivityType.BOUNCES -> {
                        activity.trackingActivityType.toTrackingActivityType(
                            activity.bounceCode
                        )
                    }
                    TrackingActivity.TrackingActivityType.OPTOUTS -> {
                        activity.trackingActivityType.toTrackingActivityType(
                            activity.optOutReason
                        )
                    }
                    else -> activity.trackingActivityType.toTrackingActivityType()
                },
                createdTime = activity.createdTime,
                campaignName = campaignActivity?.name ?: activity.campaignActivityName,
                deviceType = ContactEngagement.DeviceType.parse(activity.deviceType)
            )
        }
        // Null links give null next and previous tokens, which leaves the page with no further
        // paging.
        return ContactEngagementPage(
            contactEngagements = items,
            next = collection.links?.extractNextToken(),
            previous = collection.links?.extractPreviousToken()
        )
    }

    /**
     * Used by onErrorReturn, so thrown errors from either call reach callers as Result.failure
     * rather than onError.
     */
    private fun toFailure(throwable: Throwable): Result<ContactEngagementPage> {
        return Result.failure(throwable)
    }
}
