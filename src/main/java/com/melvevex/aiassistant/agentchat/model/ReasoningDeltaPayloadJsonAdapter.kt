/*
 * Converts ReasoningDeltaPayload to and from a JSON object with one optional string, delta.
 * fromJson keeps the value found under delta, skips every other member and builds the payload;
 * toJson always writes the delta name.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JsonAdapter for [ReasoningDeltaPayload] (Moshi's [com.squareup.moshi.JsonClass.generateAdapter]).
 */
class ReasoningDeltaPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<ReasoningDeltaPayload>() {
    /**
     * Index 0 in this list is delta, the only value the when in fromJson stores.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("delta")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "delta")

    override fun fromJson(reader: JsonReader): ReasoningDeltaPayload {
        reader.beginObject()
        var delta: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If delta appears more than once the last value wins; if it is absent the payload
                // keeps null.
                0 -> delta = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // Unknown members are skipped whole, so extra fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ReasoningDeltaPayload(delta = delta)
    }

    override fun toJson(writer: JsonWriter, value_: ReasoningDeltaPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("delta")
        stringAdapter.toJson(writer, value_.delta)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReasoningDeltaPayload)"
}
