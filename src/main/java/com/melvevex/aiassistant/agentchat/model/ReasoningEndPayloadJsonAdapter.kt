/*
 * Reads and writes ReasoningEndPayload, which carries no data, as a JSON object. fromJson walks
 * and discards every member before returning a new payload; toJson emits an empty object.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [ReasoningEndPayload] (Moshi's [com.squareup.moshi.JsonClass.generateAdapter]).
 */
class ReasoningEndPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<ReasoningEndPayload>() {
    /**
     * An empty name list makes selectName return -1 for every member, sending each to the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): ReasoningEndPayload {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping name then value drops the whole member, including any nested object
                    // or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ReasoningEndPayload()
    }

    override fun toJson(writer: JsonWriter, value_: ReasoningEndPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReasoningEndPayload)"
}
