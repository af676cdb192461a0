/*
 * Carries a campaign activity's ID, role, named integer stats, named decimal rates and last
 * refresh time, mapped by Moshi.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi needs a registered Date adapter to read or write lastRefresh.
 */
@JsonClass(generateAdapter = true)
data class ObriLixActivityResult(

    @Json(name = "campaign_activity_id")
    val activityId: String,

    @Json(name = "campaign_activity_role")
    val activityRole: String,

    @Json(name = "activity_stats")
    val performanceStats: Map<String, Int>,

    @Json(name = "activity_performance_rates")
    val performanceRates: Map<String, Double>,

    @Json(name = "last_refresh")
    val lastRefresh: Date
) {
    companion object
}
