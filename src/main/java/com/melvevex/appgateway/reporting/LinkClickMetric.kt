/*
 * A Moshi-mapped record whose seven properties are all nullable and default to null, so any subset
 * of its snake_case keys yields an instance; the empty companion object allows extensions.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkClickMetric(
    @Json(name = "campaign_id") val campaignId: String? = null,
    @Json(name = "campaign_name") val campaignName: String? = null,
    @Json(name = "last_send_date") val lastSendDate: String? = null,
    val url: String? = null,
    @Json(name = "url_id") val urlId: String? = null,
    @Json(name = "unique_clicks") val uniqueClicks: Int? = null,
    @Json(name = "total_clicks") val totalClicks: Int? = null,
) {
    companion object
}
