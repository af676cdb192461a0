/*
 * Reads and writes StartPayload, which has no fields, as a JSON object. fromJson consumes and
 * discards every member before returning a new payload; toJson writes an empty object.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [StartPayload] (Moshi's [com.squareup.moshi.JsonClass.generateAdapter]).
 */
class StartPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<StartPayload>() {
    /**
     * With no names listed, selectName returns -1 for every member, so each one takes the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): StartPayload {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both name and value drops the whole member, including any nested
                    // object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StartPayload()
    }

    override fun toJson(writer: JsonWriter, value_: StartPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StartPayload)"
}
