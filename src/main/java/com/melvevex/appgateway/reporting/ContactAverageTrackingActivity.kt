/*
 * Holds one contact's averaged open and click rates with the count of activities behind them;
 * @JsonClass asks Moshi's code generator for an adapter using the snake_case keys.
 */
package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactAverageTrackingActivity(
    @Json(name = "contact_id")
    val contactId: String,
    @Json(name = "included_activities_count")
    val includedActivitiesCount: Int,
    @Json(name = "average_open_rate")
    val averageOpenRate: Float,
    @Json(name = "average_click_rate")
    val averageClickRate: Float,
    @Json(name = "click_rate_method")
    val clickRateMethod: OverLimitKind
) {
    companion object
}
