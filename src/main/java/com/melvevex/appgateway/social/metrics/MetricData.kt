/*
 * Holds a metric's current value and daily series, an optional prior value and prior series, and a
 * count of valid days, which MetricDataJsonAdapter maps to snake_case JSON keys.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetricData(
    @Json(name = "current_value")
    val currentValue: Int,
    @Json(name = "daily_values")
    val dailyValues: List<MetricsDataPoint>,
    @Json(name = "prior_daily_values")
    val priorDailyValues: List<MetricsDataPoint>?,
    @Json(name = "prior_value")
    val priorValue: Int?,
    @Json(name = "valid_metrics_days")
    val validMetricDays: Int
) {
    companion object
}
