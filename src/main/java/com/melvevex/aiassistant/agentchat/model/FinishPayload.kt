/*
 * A payload with no fields whose toEvent always returns FinishEvent.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FinishPayload : AgentChatPayload {
    override fun toEvent(): AgentChatEvent = FinishEvent
}
