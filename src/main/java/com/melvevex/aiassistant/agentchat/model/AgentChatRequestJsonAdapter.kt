/*
 * Converts AgentChatRequest to and from JSON by handing the messages list and the memory object to
 * adapters obtained from the Moshi instance. Both keys are required. fromJson collects them in any
 * order and skips unknown keys. It throws once the object closes if either key never appeared.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [AgentChatRequest].
 */
class AgentChatRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AgentChatRequest>() {

    private val options = JsonReader.Options.of("messages", "memory")

    /**
     * Requested as the parameterized type List<ChatMessage> so each element is read and written by
     * the adapter Moshi holds for ChatMessage.
     */
    private val messagesAdapter: JsonAdapter<List<ChatMessage>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ChatMessage::class.java),
            emptySet(),
            "messages"
        )

    private val memoryAdapter: JsonAdapter<AgentChatMemory> =
        moshi.adapter(AgentChatMemory::class.java, emptySet(), "memory")

    override fun fromJson(reader: JsonReader): AgentChatRequest {
        var messages: List<ChatMessage>? = null
        var memory: AgentChatMemory? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messages = messagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messages", "messages", reader)
                // An explicit null for memory fails here, while an empty messages array is
                // accepted as an empty list.
                1 -> memory = memoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("memory", "memory", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"messages":[]} without a memory key throws a missing-property error for
        // memory.
        return AgentChatRequest(
            messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
            memory = memory ?: throw Util.missingProperty("memory", "memory", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AgentChatRequest?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("messages")
        messagesAdapter.toJson(writer, value.messages)
        writer.name("memory")
        memoryAdapter.toJson(writer, value.memory)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(AgentChatRequest)"
}
