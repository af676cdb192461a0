/*
 * Builds a ToolInputAvailableEvent from a tool call, giving navigateTool calls a typed
 * NavigateToolInput and every other tool the raw input map.
 */
package com.melvevex.aiassistant.agentchat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ToolInputAvailablePayload(
    val toolCallId: String,
    val toolName: String,
    val input: Map<String, Any?> = emptyMap()
) : AgentChatPayload {
    override fun toEvent(): AgentChatEvent {
        // Each navigate field becomes an empty string when missing or not a String, e.g. a numeric
        // path gives "".
        val toolInput: ToolInput = if (toolName == "navigateTool") {
            NavigateToolInput(
                approvalSummary = input["approvalSummary"] as? String ?: "",
                path = input["path"] as? String ?: "",
                title = input["title"] as? String ?: ""
            )
        } else {
            GenericToolInput(input)
        }
        return ToolInputAvailableEvent(toolCallId, toolName, toolInput)
    }
}
