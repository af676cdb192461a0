/*
 * Holds a subscription's hashed target ID, event types, algorithm name and target type, mapped to
 * snake_case JSON keys through Moshi annotations.
 */
package com.melvevex.appgateway.notifications

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Subscription whose target ID is stored as a hash.
 */
@JsonClass(generateAdapter = true)
data class HashedSubscription(
    @Json(name = "target_id_hash") val targetIdHash: String,
    @Json(name = "event_types") val eventTypes: Set<String>,
    @Json(name = "target_id_algorithm") val targetIdAlgorithm: String,
    @Json(name = "target_type") val targetType: String,
) {
    companion object
}
