/*
 * Holds the identifiers of a campaign, a campaign activity and a document, all three required and
 * mapped to snake_case JSON keys.
 */
package com.melvevex.appgateway.contentoptimization.emailgen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneratedObriLix(
        @Json(name = "campaign_id")
        val campaignId: String,
        @Json(name = "campaign_activity_id")
        val campaignActivityId: String,
        @Json(name = "document_id")
        val documentId: String
) {
    companion object
}
