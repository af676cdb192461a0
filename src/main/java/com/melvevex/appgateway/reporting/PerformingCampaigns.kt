/*
 * Holds the required top and bottom campaign metric sets plus an optional errors string.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformingCampaigns(
    val errors : String?,
    val top : PerformingCampaignMetrics,
    val bottom : PerformingCampaignMetrics
    ) {
    companion object
}
