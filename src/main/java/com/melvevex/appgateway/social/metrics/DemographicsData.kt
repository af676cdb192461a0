/*
 * Holds one dated set of demographic data points, and both fields are required.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DemographicsData(
    val date: String,
    val values: List<DemographicsDataPoint>
) {
    companion object{}
}
