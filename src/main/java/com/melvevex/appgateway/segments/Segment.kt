/*
 * Holds one segment record mapped from snake_case JSON keys; ids, type, name and status are
 * required, while criteria, count and every timestamp may be null.
 */
package com.melvevex.appgateway.segments

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Segment constructor(@Json(name = "account_id") val accountId: Long, @Json(name = "segment_type") val segmentType: SegmentType, val name: String, val status: SegmentStatus, @Json(name = "segment_criteria") val segmentCriteria: String?, @Json(name = "segment_id") val segmentId: Long, @Json(name = "refreshed_at") val refreshedAt: Date?, val count: Int?, @Json(name = "created_at") val createdAt: Date?, @Json(name = "edited_at") val editedAt: Date?, @Json(name = "updated_at") val updatedAt: Date?) {

	companion object
}
