package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

// Payload carrying an incremental piece of a tool call's input text.
@JsonClass(generateAdapter = true)
data class ToolInputDeltaPayload(
    val toolCallId: String,
    val inputTextDelta: String? = null
) : AgentChatPayload {
    /**
     * A missing or null delta becomes an empty string, so the event always gets text.
     */
    override fun toEvent(): AgentChatEvent =
        ToolInputDeltaEvent(toolCallId, inputTextDelta ?: "")
}
