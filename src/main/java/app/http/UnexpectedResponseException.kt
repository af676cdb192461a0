/*
 * Error for an unexpected reply, whose message appends a non-empty body.
 */
package app.http

class UnexpectedResponseException(
    val statusCode: Int,
    val statusMessage: String,
    val body: String?,
) : Exception(
    "Unexpected response $statusCode ($statusMessage)" +
        if (!body.isNullOrEmpty()) ": $body" else "",
)
