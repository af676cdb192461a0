package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class to encapsulate the link summary results of a campaign activity.
 * @property campaignActivityId identifier of the campaign activity.
 * @property linkClickCounts list of tracked links with a unique click count.
 */
@JsonClass(generateAdapter = true)
data class TrackingActivityLinkSummary(
    @Json(name = "campaign_activity_id")
    val campaignActivityId: String,
    @Json(name = "link_click_counts")
    val linkClickCounts: List<TrackingEmailLinkClickCount>
) {
    /**
     * The empty companion lets extension functions be declared on
     * TrackingActivityLinkSummary.Companion and called on the class name.
     */
    companion object
}
