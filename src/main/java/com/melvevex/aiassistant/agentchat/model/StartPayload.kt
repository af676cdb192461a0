/*
 * A payload with no fields whose toEvent always returns StartEvent.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class StartPayload : AgentChatPayload {
    override fun toEvent(): AgentChatEvent = StartEvent
}
