/*
 * Request body pairing chat messages with their AgentChatMemory, serialized by Moshi.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgentChatRequest(
    val messages: List<ChatMessage>,
    val memory: AgentChatMemory
)
