/*
 * Pairs a campaign activity ID with its Feedback entries; both are required in JSON.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackData(
        @Json(name = "campaign_activity_id") val campaignActivityID: String,
        val feedbacks: List<Feedback>
) {
    companion object
}
