/*
 * Models one contacts activity record for Moshi. @Json maps the snake_case JSON names onto Kotlin
 * properties, and each generated adapter handles the conversion. Nested types describe the errors,
 * the counters and the state.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Non-null properties without defaults (id, state, percentDone, both timestamps, activityErrors,
 * status) must be present and non-null in the JSON, or parsing fails. The Moshi instance needs an
 * adapter for Date.
 */
@JsonClass(generateAdapter = true)
data class Activity(
    @Json(name = "activity_id")
    val id: String,
    val state: ActivityState,
    @Json(name = "percent_done")
    val percentDone: Long,
    @Json(name = "parent_type")
    val parentType: String?,
    @Json(name = "parent_id")
    val parentId: String?,
    @Json(name = "source_action")
    val sourceAction: String?,
    @Json(name = "source_file_name")
    val sourceFileName: String?,
    @Json(name = "created_at")
    val createdAt: Date,
    @Json(name = "updated_at")
    val updatedAt: Date,
    @Json(name = "started_at")
    val startedAt: Date?,
    @Json(name = "completed_at")
    val completedAt: Date?,
    @Json(name = "activity_errors")
    val activityErrors: List<ActivityError>,
    val status: Status
) {
    /**
     * The empty companion gives a receiver for extension functions declared elsewhere.
     */
    companion object

    @JsonClass(generateAdapter = true)
    data class ActivityError(
        val message: String
    ) {
        companion object
    }

    @JsonClass(generateAdapter = true)
    data class Status(
        @Json(name = "items_total_count")
        val itemsTotalCount: Long?,
        @Json(name = "person_count")
        val personCount: Long?,
        @Json(name = "company_count")
        val companyCount: Long?,
        @Json(name = "error_count")
        val errorCount: Long?,
        @Json(name = "list_count")
        val listCount: Long?,
        @Json(name = "exact_match_count")
        val exactMatchCount: Long?,
        @Json(name = "possible_match_count")
        val possibleMatchCount: Long?,
        @Json(name = "correctable_count")
        val correctableCount: Long?,
        @Json(name = "cannot_add_to_list_count")
        val cannotAddToListCount: Long?,
        @Json(name = "merged_count")
        val mergedCount: Long?,
        @Json(name = "revived_count")
        val revivedCount: Long?,
        val version: Long?
    ) {
        companion object
    }

    /**
     * Each constant is read from and written as its lowercase name. A state string outside this
     * list makes parsing fail.
     */
    enum class ActivityState {
        @Json(name = "initialized")
        INITIALIZED,

        @Json(name = "processing")
        PROCESSING,

        @Json(name = "completed")
        COMPLETED,

        @Json(name = "cancelled")
        CANCELLED,

        @Json(name = "failed")
        FAILED,

        @Json(name = "timed_out")
        TIMED_OUT
    }
}
