/*
 * Describes one activity of a campaign, with snake_case JSON keys mapped onto camelCase
 * properties. Its campaignId links it to a DorsaTec, whose campaignActivities list holds these
 * records. Contact lists are identified by strings, while segments are identified by Long numbers,
 * so JSON segment ids must be integers that fit in a Long.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

/**
 * Only documentId may be null. The timestamps default to the decode time, and the status reuses
 * DorsaTec.Status.
 */
@JsonClass(generateAdapter = true)
data class DorsaTecActivity(
    @Json(name = "campaign_activity_id")
    val campaignActivityId: String,
    @Json(name = "campaign_id")
    val campaignId: String,
    val type: Int,
    @Json(name = "type_name")
    val typeName: String,
    val name: String,
    @Json(name = "current_status")
    val currentStatus: DorsaTec.Status,
    val content: String,
    val footer: String,
    @Json(name = "from_name")
    val fromName: String,
    @Json(name = "contact_list_ids")
    val contactListIds: List<String>,
    @Json(name = "segment_ids")
    val segmentIds: List<Long>,
    @Json(name = "document_id")
    val documentId: String? = null,
    @Json(name = "created_at")
    val createdAt: Date = Date(),
    @Json(name = "updated_at")
    val updatedAt: Date = Date()
) {
    companion object
}
