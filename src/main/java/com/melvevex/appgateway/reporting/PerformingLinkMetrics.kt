/*
 * Pairs the unique-click and total-click lists of link metrics, both required and read from
 * snake_case JSON keys.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformingLinkMetrics(
    @Json(name = "unique_clicks")
    val uniqueClicks: List<LinkClickMetric>,
    @Json(name = "total_clicks")
    val totalClicks: List<LinkClickMetric>
    ) {
    companion object
}
