package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass
import unnamed.AgentChatEvent
import unnamed.AgentChatPayload
import unnamed.StartEvent

@JsonClass(generateAdapter = true)
class StartPayload : AgentChatPayload {
    /**
     * Carries no fields, so every instance maps to the same StartEvent.
     */
    override fun toEvent(): AgentChatEvent = StartEvent
}
