/*
 * Holds two maps of percentages keyed by string, one with float values and one with whole-number
 * values.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatsPercents(
    @Json(name = "precision_one")
    val precisionOne: Map<String, Float>,
    @Json(name = "whole_number")
    val wholeNumber: Map<String, Long>
) {
    companion object{}
}
