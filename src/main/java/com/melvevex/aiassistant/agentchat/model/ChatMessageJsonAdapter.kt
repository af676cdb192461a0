/*
 * Converts ChatMessage to and from a JSON object with role and content keys. content is required
 * and role is optional. When role is absent, the constructor default is kept because the message
 * is built first and the role is copied in only if one was read.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [ChatMessage].
 */
class ChatMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMessage>() {

    private val options = JsonReader.Options.of("role", "content")
    /**
     * One String adapter serves both role and content.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "role")

    override fun fromJson(reader: JsonReader): ChatMessage {
        var role: String? = null
        var content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null role throws rather than falling back to the default. Only an
                // absent key uses the default.
                0 -> role = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)
                1 -> content = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"content":"hi"} keeps the default role, while
        // {"role":"assistant","content":"hi"} copies assistant in.
        val result = ChatMessage(
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
        return role?.let { result.copy(role = it) } ?: result
    }

    override fun toJson(writer: JsonWriter, value: ChatMessage?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ChatMessage)"
}
