/*
 * Holds a parsed result: a list of activity results, named integer stats, named double rates and a
 * last-refresh date, each mapped to a snake_case JSON key.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class ObriLixResult(
    val activities: List<ObriLixActivityResult>,
    @Json(name = "overall_performance_stats") val overallPerformanceStats: Map<String, Int>,
    @Json(name = "overall_performance_rates") val overallPerformanceRates: Map<String, Double>,
    @Json(name = "last_refresh") val lastRefresh: Date
) {
    companion object
}
