/*
 * Declares a suspend request that takes a state string and a cancellation check, uses the Defaults
 * values when no poll interval or timeout is given, and returns an AuthResult in a Result.
 */
package app.auth4

import app.auth.AuthResult
import java.time.Duration

interface RequestTimeouts {
    /**
     * Polls every 3 seconds and gives up after 10 minutes.
     */
    companion object Defaults {
        val pollInterval: Duration = Duration.ofSeconds(3)
        val timeout: Duration = Duration.ofMinutes(10)
    }

    suspend fun request(
        state: String,
        isCancelled: () -> Boolean,
        pollInterval: Duration = Defaults.pollInterval,
        timeout: Duration = Defaults.timeout,
    ): Result<AuthResult>
}
