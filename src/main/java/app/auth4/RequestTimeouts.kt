package app.auth4

import app.auth.AuthResult
import java.time.Duration

interface RequestTimeouts {
    /**
     * Connecting may take 3 seconds, but reading may take up to 10 minutes.
     */
    companion object Defaults {
        val connectTimeout: Duration = Duration.ofSeconds(3)
        val readTimeout: Duration = Duration.ofMinutes(10)
    }

    suspend fun request(
        domain: String,
        block: () -> Boolean,
        connectTimeout: Duration = Defaults.connectTimeout,
        readTimeout: Duration = Defaults.readTimeout,
    ): Result<AuthResult>
}
