/*
 * Carries a status code, a message and an optional nested ProfilePostMetrics for one campaign
 * activity; the message field is read from the JSON key message_key.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileMetricsStatus(
    @Json(name = "campaign_activity_id")
    val campaignActivityId: String?,
    @Json(name = "message_key")
    val message: String?,
    @Json(name = "profile_post_metrics")
    val profilePostMetrics: ProfilePostMetrics?,
    val status: Int?
) {
    companion object
}
