/*
 * A payload with no fields whose toEvent always returns ReasoningEndEvent.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReasoningEndPayload : AgentChatPayload {
    override fun toEvent(): AgentChatEvent = ReasoningEndEvent
}
