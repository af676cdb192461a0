/*
 * Declares a suspendable sign-in operation that takes a flow id, an identifier and a passcode,
 * with a 30-second default timeout.
 */
package app.auth4

import app.auth.AuthResult
import java.time.Duration

interface AuthenticationFlow {
    companion object {
        val DEFAULT_TIMEOUT: Duration = Duration.ofSeconds(30)
    }

    suspend operator fun invoke(
        flowId: String,
        identifier: String,
        passcode: String,
        timeout: Duration = DEFAULT_TIMEOUT
    ): Result<AuthResult>
}
