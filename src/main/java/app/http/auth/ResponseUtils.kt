package app.http.auth

import okhttp3.Response

/**
 * Counts the responses in the authentication retry chain, this one included.
 */
fun Response.countPriorResponses(): Int {
    // Follows priorResponse links. A response with no prior one counts 1, and after two retries
    // the count is 3.
    return generateSequence(this) { it.priorResponse }.count()
}
