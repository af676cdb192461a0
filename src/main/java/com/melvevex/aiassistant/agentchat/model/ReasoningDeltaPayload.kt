/*
 * Turns a reasoning delta payload into a ReasoningDeltaEvent, using an empty string when delta is
 * null.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReasoningDeltaPayload(val delta: String? = null) : AgentChatPayload {
    override fun toEvent(): AgentChatEvent =
        ReasoningDeltaEvent(delta ?: "")
}
