/*
 * Moshi-serialized chat memory, made of a required thread and a defaulted resource.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgentChatMemory(
    val thread: String,
    val resource: String = "placeholder"
)
