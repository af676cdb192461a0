package com.melvevex.aiassistant.agentchat.model

/** A server-sent agent-chat payload, as its JSON `type` names it; it turns into the event the chat acts on. */
interface AgentChatPayload {
    fun toEvent(): AgentChatEvent
}

/** What one agent-chat stream event means to the chat. */
sealed interface AgentChatEvent

object StartEvent : AgentChatEvent
object FinishEvent : AgentChatEvent
data class TextDeltaEvent(val delta: String) : AgentChatEvent
object ReasoningStartEvent : AgentChatEvent
data class ReasoningDeltaEvent(val delta: String) : AgentChatEvent
object ReasoningEndEvent : AgentChatEvent
data class DataErrorEvent(val message: String) : AgentChatEvent
data class ToolInputStartEvent(val toolCallId: String, val toolName: String, val dynamic: Boolean) : AgentChatEvent
data class ToolInputDeltaEvent(val toolCallId: String, val inputTextDelta: String) : AgentChatEvent
data class ToolInputAvailableEvent(val toolCallId: String, val toolName: String, val input: ToolInput) : AgentChatEvent

/** The input of a tool call: typed for the navigate tool, the parsed map for any other. */
sealed interface ToolInput
data class NavigateToolInput(val approvalSummary: String, val path: String, val title: String) : ToolInput
data class GenericToolInput(val values: Map<String, Any?>) : ToolInput

/** The simpler event view of [SseEventPayload.toStreamEvent]. */
sealed interface StreamEvent {
    object Start : StreamEvent
    data class TextDelta(val text: String) : StreamEvent
    object Finish : StreamEvent
    data class Error(val message: String) : StreamEvent
}
