/*
 * Error for a failed send, whose message appends detail only when non-empty.
 */
package app.http

class SendException(
    val statusCode: Int,
    val statusMessage: String,
    val body: String? = null,
    val detail: String? = null,
) : Exception(
    "Send error: $statusCode ($statusMessage)" +
        if (!detail.isNullOrEmpty()) ": $detail" else "",
)
