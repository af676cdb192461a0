package events

/**
 * Event metadata: session id, timestamp and additional custom keys.
 */
data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, Any> = emptyMap()
)
