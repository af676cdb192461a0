/*
 * Holds the top and bottom link metrics, together with a flag saying whether the campaign maximum
 * was reached and optional error text. Moshi maps it to JSON.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformingLinks(
        @Json(name = "max_campaign_reached")
        val maxCampaignReached: Boolean,
        val errors: String?,
        val top: PerformingLinkMetrics,
        val bottom: PerformingLinkMetrics
) {
    companion object {}
}
