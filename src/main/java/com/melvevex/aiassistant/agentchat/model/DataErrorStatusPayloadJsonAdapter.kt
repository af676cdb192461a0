/*
 * Converts DataErrorStatusPayload to and from a JSON object with two optional string fields.
 * fromJson matches each name against options by index, keeps matched values, skips all others,
 * then builds the payload; toJson writes both names whatever their values.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [DataErrorStatusPayload] (Moshi's [com.squareup.moshi.JsonClass.generateAdapter]).
 */
class DataErrorStatusPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<DataErrorStatusPayload>() {
    /**
     * Order matters: index 0 is message and 1 is error, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "error")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): DataErrorStatusPayload {
        reader.beginObject()
        var message: String? = null
        var error: String? = null

        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader)
                1 -> error = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields do not make
                    // parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DataErrorStatusPayload(message = message, error = error)
    }

    override fun toJson(writer: JsonWriter, value_: DataErrorStatusPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DataErrorStatusPayload)"
}
