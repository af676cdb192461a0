package app.util2

import io.reactivex.rxjava3.functions.BiFunction

/**
 * Exponential backoff for the retry helpers: the delay doubles with each attempt (attempt 0 waits
 * the base delay).
 */
class BackoffDelay : BiFunction<Int, Int, Int> {
    override fun apply(attempt: Int, delayMillis: Int): Int = delayMillis shl attempt.coerceIn(0, 16)
}
