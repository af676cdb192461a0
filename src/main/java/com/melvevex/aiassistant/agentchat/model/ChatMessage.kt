package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

/**
 * A single chat message.
 *
 * @param role   The speaker; defaults to `"user"`.
 * @param content The message text.
 */
@JsonClass(generateAdapter = true)
data class ChatMessage(
    val role: String = "user",
    val content: String
)
