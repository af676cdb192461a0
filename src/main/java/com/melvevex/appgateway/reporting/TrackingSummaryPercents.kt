/*
 * Percent values in two forms keyed by name: Float under precision_one and Long under
 * whole_number.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingSummaryPercents(
    @Json(name = "precision_one") val precision: Map<String, Float>,
    @Json(name = "whole_number") val wholeNumber: Map<String, Long>,
) {
    companion object
}
