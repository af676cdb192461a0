/*
 * Holds one campaign's metadata as read from JSON, with snake_case keys mapped to camelCase
 * properties; ObriLixMetaJsonAdapter does the reading and writing.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ObriLixMeta(
    @Json(name = "campaign_id")
    val campaignId: String,
    val name: String,
    val type: String,
    @Json(name = "current_status")
    val currentStatus: String,
    @Json(name = "created_at")
    val createdAt: Date,
    @Json(name = "updated_at")
    val updatedAt: Date
) {
    companion object
}
