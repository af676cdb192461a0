package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

/**
 * Payload of a single server-sent event.
 * Callers convert it to [StreamEvent] via [toStreamEvent].
 */
@JsonClass(generateAdapter = true)
data class SseEventPayload(
    val type: String,
    val delta: String? = null,
    val message: String? = null,
    val error: String? = null,
    val status: Int? = null
) {
    /**
     * Both "start" and "text-start" give Start. A null delta becomes empty text. Error prefers
     * message, then error, then "". Unknown types give null.
     */
    fun toStreamEvent(): StreamEvent? = when (type) {
        "start", "text-start" -> StreamEvent.Start
        "text-delta"          -> StreamEvent.TextDelta(delta.orEmpty())
        "finish"              -> StreamEvent.Finish
        "data-error-status"   -> StreamEvent.Error(message ?: error.orEmpty())
        else                  -> null // ignore unknown event types gracefully
    }
}
