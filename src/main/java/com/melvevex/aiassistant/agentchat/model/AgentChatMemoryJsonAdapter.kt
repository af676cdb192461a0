/*
 * Converts AgentChatMemory to and from a JSON object with thread and resource keys, reading the
 * keys in any order and skipping unknown ones. Reading requires thread, while resource is optional
 * and keeps the constructor default when absent.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [AgentChatMemory].
 */
class AgentChatMemoryJsonAdapter(moshi: Moshi) : JsonAdapter<AgentChatMemory>() {

    /**
     * Indexes 0 and 1 here must match the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("thread", "resource")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "thread")

    override fun fromJson(reader: JsonReader): AgentChatMemory {
        var thread: String? = null
        var resource: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is reported as an unexpected null, and a repeated key simply
                // overwrites the earlier value.
                0 -> thread = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("thread", "thread", reader)
                1 -> resource = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resource", "resource", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"thread":"t1"} yields thread t1 with the default resource, while
        // {"resource":"r"} throws a missing-property error for thread.
        val result = AgentChatMemory(
            thread = thread ?: throw Util.missingProperty("thread", "thread", reader)
        )
        // Only override the default value when the field was actually present in the JSON.
        return resource?.let { result.copy(resource = it) } ?: result
    }

    override fun toJson(writer: JsonWriter, value: AgentChatMemory?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("thread")
        stringAdapter.toJson(writer, value.thread)
        // resource is always written, so a round trip turns an absent key into the default value.
        writer.name("resource")
        stringAdapter.toJson(writer, value.resource)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(AgentChatMemory)"
}
