package com.melvevex.appgateway.notifications

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subscription to push notifications service.
 *
 * @property eventTypes Set of event types to create the subscription for.
 * @property targetIdAlgorithm name of the algorithm used to hash target ID.
 */
@JsonClass(generateAdapter = true)
data class Subscription(
    @Json(name = "target_id") val targetId: String,
    @Json(name = "event_types") val eventTypes: Set<String>,
    @Json(name = "target_id_algorithm") val targetIdAlgorithm: String = "SHA-256",
    @Json(name = "target_type") val targetType: String = "mobile_android",
) {
    /**
     * The empty companion lets extensions be called as Subscription.name(); the default algorithm
     * and target type apply when JSON omits those keys.
     */
    companion object
}
