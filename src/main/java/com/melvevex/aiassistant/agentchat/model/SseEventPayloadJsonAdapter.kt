/*
 * Converts SseEventPayload to and from JSON. type is the only required field, and delta, message,
 * error and status may be absent or null. fromJson reads keys in any order and skips unknown ones.
 * It fills a nullable local for each field, then builds the payload in one constructor call.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [SseEventPayload].
 */
class SseEventPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<SseEventPayload>() {

    /**
     * Positions 0 to 4 must stay aligned with the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("type", "delta", "message", "error", "status")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "delta")
    /**
     * Uses the boxed Integer type so a JSON null can be held as a null status.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    override fun fromJson(reader: JsonReader): SseEventPayload {
        var type: String? = null
        var delta: String? = null
        var message: String? = null
        var error: String? = null
        var status: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                // Unlike type, these fields accept a JSON null without error. A missing key leaves
                // the local null, which matches the constructor defaults.
                1 -> delta = nullableStringAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
                3 -> error = nullableStringAdapter.fromJson(reader)
                4 -> status = nullableIntAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"type":"text-delta","delta":"Hi","id":7} skips id and yields delta Hi, with
        // message, error and status null.
        return SseEventPayload(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            delta = delta,
            message = message,
            error = error,
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: SseEventPayload?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type"); stringAdapter.toJson(writer, value.type)
        // Null fields reach the writer as null, so whether their keys appear depends on the
        // writer's serializeNulls setting.
        writer.name("delta"); nullableStringAdapter.toJson(writer, value.delta)
        writer.name("message"); nullableStringAdapter.toJson(writer, value.message)
        writer.name("error"); nullableStringAdapter.toJson(writer, value.error)
        writer.name("status"); nullableIntAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SseEventPayload)"
}
