/*
 * Converts ScheduleErrorMessage to and from a JSON object with the keys error_key and
 * error_message. fromJson reads both values into local variables and skips unknown keys. It builds
 * the object only after the closing brace, and only once both values are present. toJson writes
 * the two keys in that order, and one string adapter serves both fields.
 */
package com.melvevex.toolkit.campaign.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScheduleErrorMessageJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ScheduleErrorMessage>() {
    /**
     * Index 0 routes to errorKey and index 1 to errorMessage in fromJson, so this order must match
     * the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error_key", "error_message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "errorKey")

    override fun fromJson(reader: JsonReader): ScheduleErrorMessage {
        reader.beginObject()
        var errorKey: String? = null
        var errorMessage: String? = null
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null, as in {"error_key": null}, fails at once with unexpectedNull
                // instead of being left for the missing-property check below.
                0 -> errorKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorKey", "error_key", reader)
                1 -> errorMessage = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errorMessage", "error_message", reader)
            }
        }
        reader.endObject()
        // Absence is checked only after endObject. If both keys are missing, the error names
        // errorKey, since it is tested first.
        if (errorKey == null) {
            throw Util.missingProperty("errorKey", "error_key", reader)
        } else if (errorMessage == null) {
            throw Util.missingProperty("errorMessage", "error_message", reader)
        } else {
            return ScheduleErrorMessage(errorKey, errorMessage)
        }
    }

    override fun toJson(writer: JsonWriter, value: ScheduleErrorMessage?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("error_key")
        stringAdapter.toJson(writer, value.errorKey)
        writer.name("error_message")
        stringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ScheduleErrorMessage")
        append(')')
    }
}
