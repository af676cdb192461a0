/*
 * Groups six read-only strings, one of them an endpoint; as a plain class, two instances compare
 * equal only by reference.
 */
package ly.img.engine.internal.model

internal class TrackingMetadata(
    val apiKey: String,
    val userId: String,
    val deviceId: String,
    val sessionId: String,
    val endpoint: String,
    val evaluationId: String,
)
