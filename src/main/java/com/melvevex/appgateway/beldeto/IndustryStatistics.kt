/*
 * Holds one set of email statistics and maps snake_case JSON names to camelCase properties. Every
 * property is nullable and defaults to null, so a JSON object may hold any subset of these
 * members. Most values are Doubles, but avgEmailSent and avgContactsCnt are Ints.
 */
package com.melvevex.appgateway.beldeto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi's code generator produce an adapter class for this type, so no
 * reflection is used.
 */
@JsonClass(generateAdapter = true)
data class IndustryStatistics(
  @Json(name = "open_rate") val openRate: Double? = null,
  @Json(name = "click_rate") val clickRate: Double? = null,
  @Json(name = "bounce_rate") val bounceRate: Double? = null,
  @Json(name = "optout_rate") val optoutRate: Double? = null,
  @Json(name = "open_percent") val openPercent: Double? = null,
  @Json(name = "click_percent") val clickPercent: Double? = null,
  @Json(name = "bounce_percent") val bouncePercent: Double? = null,
  @Json(name = "optout_percent") val optoutPercent: Double? = null,
  @Json(name = "avg_email_sent") val avgEmailSent: Int? = null,
  @Json(name = "delivery_percent") val deliveryPercent: Double? = null,
  @Json(name = "click_to_open_percent") val clickToOpenPercent: Double? = null,
  @Json(name = "forward_percent") val forwardPercent: Double? = null,
  @Json(name = "spam_percent") val spamPercent: Double? = null,
  @Json(name = "list_growth_percent") val listGrowthPercent: Double? = null,
  @Json(name = "avg_contacts_cnt") val avgContactsCnt: Int? = null,
  @Json(name = "freq_engagement_percent") val freqEngagementPercent: Double? = null
) {
  public companion object
}
