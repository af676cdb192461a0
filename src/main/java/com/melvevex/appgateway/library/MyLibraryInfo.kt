/*
 * Holds currency, count and size limits, a price, a usage summary and two flags; the @Json names
 * map each property to its snake_case key.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyLibraryInfo(val currency: String?,@Json(name = "max_free_file_num") val maxFreeFileNum: Long,
    @Json(name = "max_premium_space_limit") val maxPremiumSpaceLimit: Long,
    @Json(name = "usage_summary") val usageSummary: UsageSummary,
    @Json(name = "max_upload_size_limit") val maxUploadSizeLimit: Long,
    @Json(name = "pro_stock_image_price") val proStockImagePrice: String?,
    @Json(name = "can_upgrade") val canUpgrade: Boolean, @Json(name = "is_toolkit") val isToolkit: Boolean) {
    companion object
}
