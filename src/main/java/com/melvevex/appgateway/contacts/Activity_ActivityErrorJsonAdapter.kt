/*
 * Maps Activity.ActivityError to and from a JSON object whose single field, "message", is a
 * required string.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Activity_ActivityErrorJsonAdapter(moshi: Moshi) : JsonAdapter<Activity.ActivityError>() {
    private val options = Options.of(
        "message",
    )

    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): Activity.ActivityError? {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key other than "message" is skipped. If "message" appears twice, the last value
            // is kept.
            when (reader.selectName(options)) {
                0 -> {
                    // A null message fails here. An object without the key, such as {}, fails
                    // after the loop with missingProperty.
                    message = messageAdapter
                        .fromJson(reader) ?: throw Util.unexpectedNull(
                        "message",
                        "message",
                        reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        return Activity.ActivityError(
            message = message ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    /**
     * Writes exactly {"message": ...}. A null value_ is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Activity.ActivityError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * 44 is the exact length of "GeneratedJsonAdapter(Activity.ActivityError)".
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("Activity.ActivityError").append(')')
        }
}
