/*
 * Revenue, orders, attributable_opens and conversion_rate are non-null; currency and total_orders
 * are nullable, and only total_orders has a default.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderInfo(
    val revenue: Double,
    val currency: String?,
    val orders: Int,
    @Json(name = "attributable_opens") val attributableOpens: Int,
    @Json(name = "total_orders") val totalOrders: Int? = null,
    @Json(name = "conversion_rate") val conversionRate: Double,
) {
    companion object
}
