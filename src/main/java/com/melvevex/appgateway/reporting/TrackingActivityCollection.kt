/*
 * One page of tracking activities. The list key is required, while a missing or null _links still
 * decodes.
 */
package com.melvevex.appgateway.reporting

import app.api2.Links
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingActivityCollection(
    @Json(name = "tracking_activities") val trackingActivities: List<TrackingActivity>,
    @Json(name = "_links") val links: Links?,
)
