package com.melvevex.appgateway.emails

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader

import java.util.Date

/**
 * This object models an email campaign.
 *
 * @property name user defined name for this email campaign.
 * @property type the type of campaign
 * @property currentStatus the current state of an email campaign.
 * @property campaignActivities The associated campaign activity resources.
 * @property campaignId A unique email campaign identifier.
 * @property createdAt Timestamp indicating when the email campaign was created.
 * @property updatedAt Timestamp indicating when the email campaign was last updated.
 */
@JsonClass(generateAdapter = true)
public data class ObriLix constructor(
    public val name: String,
    public val type: String,
    @Json(name = "current_status") public val currentStatus: Status,
    @Json(name = "campaign_activities") public val campaignActivities: List<ObriLixActivityMeta>,
    @Json(name = "campaign_id") public val campaignId: String = "",
    @Json(name = "created_at") public val createdAt: Date = Date(),
    @Json(name = "updated_at") public val updatedAt: Date = Date()
) {
    public enum class Status {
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
        ERROR,

        @Json(name = "Initializing")
        INITIALIZING,

        @Json(name = "Placeholder")
        PLACEHOLDER;

        public companion object {
            @JvmStatic
            public val ADAPTER: Any = object {
                // Names that match no status are read as DONE.
                @FromJson
                public fun fromJson(reader: JsonReader): Status = reader.nextString().uppercase().let {
                    // Matching is against constant names, ignoring case, so "draft" and "DRAFT"
                    // both give DRAFT; the @Json names above are not consulted here. A JSON null
                    // or a non-string value makes nextString throw rather than fall back to DONE.
                    values().firstOrNull { status -> status.name.equals(it, ignoreCase = true) } ?:
                            DONE
                }
            }
        }
    }
}
