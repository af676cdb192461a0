/*
 * Pairs a label with an integer count, and both are required.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DemographicsDataPoint(
    val name: String, val value: Int
) {
    companion object {}
}
