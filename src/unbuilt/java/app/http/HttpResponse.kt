/*
 * Holds a completed reply's status code and message, payload, headers and duration.
 */
package app.http

data class HttpResponse(
    val statusCode: Int,
    val statusMessage: String,
    val payload: Any?,
    val headers: Headers,
    val duration: Double,
)
