/*
 * Reads and writes one Activity as a JSON object with snake_case keys, delegating each field to a
 * Moshi adapter created once in the constructor. fromJson collects values into local nullable
 * variables while walking the keys in any order, then builds the Activity in one call. It throws
 * for any of the seven required fields that never appeared. Six fields (parent_type, parent_id,
 * source_action, source_file_name, started_at, completed_at) may be missing or null. toJson writes
 * all thirteen keys in the order listed in options.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

internal class ActivityJsonAdapter(moshi: Moshi) : JsonAdapter<Activity>() {
    /**
     * Each name's position in this list is the number selectName returns, and the branches in
     * fromJson rely on it. Adding or reordering names means renumbering those branches.
     */
    private val options = Options.of(
        "activity_id",
        "state",
        "percent_done",
        "parent_type",
        "parent_id",
        "source_action",
        "source_file_name",
        "created_at",
        "updated_at",
        "started_at",
        "completed_at",
        "activity_errors",
        "status"
    )

    /**
     * Used only for the required activity_id. The nullable stringAdapter below serves the four
     * optional text fields.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val stateAdapter: JsonAdapter<Activity.ActivityState> =
        moshi.adapter(Activity.ActivityState::class.java, emptySet(), "state")

    private val percentDoneAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "percentDone")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "parentType")

    /**
     * Both date adapters are requested for java.util.Date. Moshi has no built-in adapter for that
     * platform type, so the Moshi passed in needs one registered, or creating this adapter fails.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdAt")

    /**
     * Same Date type as dateAdapter. The difference lies in fromJson, which accepts null from this
     * one for started_at and completed_at but throws on null for created_at and updated_at.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "startedAt")

    private val activityErrorsAdapter: JsonAdapter<List<Activity.ActivityError>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Activity.ActivityError::class.java,
            ),
            emptySet(),
            "activityErrors",
        )

    private val statusAdapter: JsonAdapter<Activity.Status> =
        moshi.adapter(Activity.Status::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): Activity? {
        var id: String? = null
        var state: Activity.ActivityState? = null
        var percentDone: Long? = null
        var parentType: String? = null
        var parentId: String? = null
        var sourceAction: String? = null
        var sourceFileName: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var startedAt: Date? = null
        var completedAt: Date? = null
        var activityErrors: List<Activity.ActivityError>? = null
        var status: Activity.Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For required fields, a JSON null throws unexpectedNull here, naming both the
                    // property and the JSON key. A key that never appears throws missingProperty
                    // after the loop.
                    id = idAdapter
                        .fromJson(reader) ?: throw Util.unexpectedNull("id", "activity_id", reader)
                }

                1 -> {
                    state = stateAdapter
                        .fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                }

                2 -> {
                    percentDone = percentDoneAdapter
                        .fromJson(reader)
                        ?: throw Util.unexpectedNull("percentDone", "percent_done", reader)
                }

                // Optional fields take whatever the adapter returns, so a JSON null and an absent
                // key both end as null.
                3 -> parentType = stringAdapter.fromJson(reader)

                4 -> parentId = stringAdapter.fromJson(reader)

                5 -> sourceAction = stringAdapter.fromJson(reader)

                6 -> sourceFileName = stringAdapter.fromJson(reader)

                7 -> {
                    createdAt = dateAdapter
                        .fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                }

                8 -> {
                    updatedAt = dateAdapter
                        .fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updated_at", reader)
                }

                9 -> startedAt = nullableDateAdapter.fromJson(reader)

                10 -> completedAt = nullableDateAdapter.fromJson(reader)

                // An empty array is accepted and gives an empty list. Only null or a missing key
                // fails.
                11 -> {
                    activityErrors = activityErrorsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "activityErrors",
                            "activity_errors",
                            reader
                        )
                }

                12 -> {
                    status = statusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                }

                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()
        // Example: an object with every required key except "status" gets through the loop, then
        // throws missingProperty for status here. Arguments are evaluated in the order written, so
        // the first missing required field in this list is the one reported.
        return Activity(
            id = id ?: throw Util.missingProperty("id", "activity_id", reader),
            state = state ?: throw Util.missingProperty("state", "state", reader),
            percentDone = percentDone
                ?: throw Util.missingProperty("percentDone", "percent_done", reader),
            parentType = parentType,
            parentId = parentId,
            sourceAction = sourceAction,
            sourceFileName = sourceFileName,
            createdAt = createdAt
                ?: throw Util.missingProperty("createdAt", "created_at", reader),
            updatedAt = updatedAt
                ?: throw Util.missingProperty("updatedAt", "updated_at", reader),
            startedAt = startedAt,
            completedAt = completedAt,
            activityErrors = activityErrors
                ?: throw Util.missingProperty("activityErrors", "activity_errors", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
        )
    }

    /**
     * A null input is refused rather than written as JSON null; wrapping the adapter with
     * nullSafe() handles that case.
     */
    override fun toJson(writer: JsonWriter, value_: Activity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activity_id")
        idAdapter.toJson(writer, value_.id)
        writer.name("state")
        stateAdapter.toJson(writer, value_.state)
        writer.name("percent_done")
        percentDoneAdapter.toJson(writer, value_.percentDone)
        writer.name("parent_type")
        stringAdapter.toJson(writer, value_.parentType)
        writer.name("parent_id")
        stringAdapter.toJson(writer, value_.parentId)
        writer.name("source_action")
        stringAdapter.toJson(writer, value_.sourceAction)
        writer.name("source_file_name")
        stringAdapter.toJson(writer, value_.sourceFileName)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value_.updatedAt)
        // Null dates go through the nullable adapter, so whether "started_at": null is written or
        // dropped follows the writer's serializeNulls setting.
        writer.name("started_at")
        nullableDateAdapter.toJson(writer, value_.startedAt)
        writer.name("completed_at")
        nullableDateAdapter.toJson(writer, value_.completedAt)
        writer.name("activity_errors")
        activityErrorsAdapter.toJson(writer, value_.activityErrors)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * The capacity 30 is the exact length of the result, "GeneratedJsonAdapter(Activity)".
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("Activity").append(')')
        }
}
