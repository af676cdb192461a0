package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

// Payload announcing the start of a tool call's input.
@JsonClass(generateAdapter = true)
data class ToolInputStartPayload(
    val toolCallId: String,
    val toolName: String,
    val dynamic: Boolean = false
) : AgentChatPayload {
    /**
     * dynamic is false unless the payload sets it.
     */
    override fun toEvent(): AgentChatEvent = ToolInputStartEvent(toolCallId, toolName, dynamic)
}
