/*
 * Describes a campaign as read from JSON, with snake_case keys mapped to camelCase properties and
 * its activities held as a nested list of DorsaTecActivity. Only createdAt and updatedAt have
 * defaults, so every other key must be present. When a date key is absent, the date is set to the
 * moment the object is built.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class DorsaTec(
    @Json(name = "campaign_id")
    val campaignId: String,
    val type: Int,
    @Json(name = "type_name")
    val typeName: String,
    val name: String,
    @Json(name = "current_status")
    val currentStatus: Status,
    @Json(name = "campaign_activities")
    val campaignActivities: List<DorsaTecActivity>,
    @Json(name = "created_at")
    val createdAt: Date = Date(),
    @Json(name = "updated_at")
    val updatedAt: Date = Date()
) {

    /**
     * Each constant is matched to its capitalised JSON string, for example "Paused" maps to
     * PAUSED. DorsaTecActivity uses these same constants for its own status.
     */
    enum class Status {
        @Json(name = "Draft")
        DRAFT,
        @Json(name = "Staged")
        STAGED,
        @Json(name = "Scheduled")
        SCHEDULED,
        @Json(name = "Executing")
        EXECUTING,
        @Json(name = "Active")
        ACTIVE,
        @Json(name = "Paused")
        PAUSED,
        @Json(name = "Suspended")
        SUSPENDED,
        @Json(name = "Removed")
        REMOVED,
        @Json(name = "Done")
        DONE,
        @Json(name = "Error")
        ERROR
    }

    companion object
}
