/*
 * Turns an error status payload into a DataErrorEvent whose text is message, else error, else an
 * empty string.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataErrorStatusPayload(val message: String? = null, val error: String? = null) : AgentChatPayload {
    override fun toEvent(): AgentChatEvent =
        DataErrorEvent(message ?: error ?: "")
}
