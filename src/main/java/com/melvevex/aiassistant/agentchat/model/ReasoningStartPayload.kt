/*
 * A payload with no fields whose toEvent always returns ReasoningStartEvent.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReasoningStartPayload : AgentChatPayload {
    override fun toEvent(): AgentChatEvent = ReasoningStartEvent
}
