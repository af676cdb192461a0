/*
 * Converts gateway tracking activities into TrackingActivityData and turns thrown errors into
 * failed Results carrying ApiError values.
 */
package campaign.content

import app.api.toTrackingType
import app.api2.ApiError
import app.util2.AppLog
import com.melvevex.appgateway.reporting.TrackingActivity
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun mapActivity(activity: TrackingActivity): TrackingActivityData {
    return buildCampaign(activity)
}

private fun buildCampaign(activity: TrackingActivity): TrackingActivityData {

    // Null first and last names become empty strings, so the result never holds null for those two
    // fields; every other field is copied as it stands.
    return TrackingActivityData(
        campaignActivityId = activity.campaignActivityId,
        contactId = activity.contactId,
        emailAddress = activity.emailAddress,
        currentEmailAddress = activity.currentEmailAddress,
        firstName = activity.firstName ?: "",
        lastName = activity.lastName ?: "",
        trackingActivityType = activity.trackingActivityType.toTrackingType(),
        deviceType = activity.deviceType,
        urlId = activity.urlId,
        linkUrl = activity.linkUrl,
        createdTime = activity.createdTime
    )
}

/**
 * Every error is logged before mapping; UnknownHostException and SocketTimeoutException both
 * become ApiError.NoConnection, and anything else becomes GeneralError holding error.toString(),
 * which is the class name plus message; Result<Nothing> lets one lambda serve callers expecting
 * any Result type.
 */
val errorMapper: (Throwable) -> Result<Nothing> = { error: Throwable ->
    AppLog.logException(error)
    Result.failure(
        when (error) {
            is UnknownHostException,
            is SocketTimeoutException -> ApiError.NoConnection

            else -> ApiError.GeneralError(error.toString())
        }
    )
}
