package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass
import unnamed.AgentChatEvent
import unnamed.AgentChatPayload
import unnamed.ReasoningDeltaEvent

@JsonClass(generateAdapter = true)
data class ReasoningDeltaPayload(val delta: String? = null) : AgentChatPayload {
    /**
     * A missing or null delta becomes an empty string, never null.
     */
    override fun toEvent(): AgentChatEvent =
        ReasoningDeltaEvent(delta ?: "")
}
