/*
 * A single dated integer reading, and decoding requires both fields.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetricsDataPoint(
    val date: String,
    val value: Int
) {
    companion object
}
