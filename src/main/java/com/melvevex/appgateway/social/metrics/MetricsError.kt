/*
 * Error details that a Metric may carry; because every field is nullable, any subset of the three
 * keys decodes.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetricsError(
    @Json(name = "entity_id")
    val entityId: String?,
    @Json(name = "error_key")
    val errorKey: String?,
    @Json(name = "error_message")
    val errorMessage: String?
) {
    companion object
}
