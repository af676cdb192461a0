/*
 * Drives a sign-in to completion. It starts the flow through the session manager, then loops: the
 * router picks a handler for each response, and that handler gets the identifier and passcode
 * until login succeeds. A handler that needs user input ends the loop early with a challenge
 * result. A finished login goes to the token-exchange action, and its Result is returned as is.
 */
package app.auth4

import app.auth.AuthResult
import app.auth3.AuthException
import app.auth3.OktaSessionManager
import com.melvevex.authentication.model.toAuthenticator
import com.okta.idx.kotlin.dto.IdxResponse
import authentication.response.AuthenticatorMapper as AuthenticatorListMapper
import remediation.EnrollmentRemediation
import remediation.HandlerRouter
import remediation.OktaVerifyHandler
import remediation.PasscodeHandler
import remediation.SyncHandler
import remediation.TotpHandler
import java.time.Duration
import java.time.Instant

class AuthenticationFlowImpl(
    private val interactionCodeFlowService: OktaSessionManager,
    private val remediationHandlerFactory: HandlerRouter,
    private val exchangeCodeForTokens: ServiceAction
) : AuthenticationFlow {

    /**
     * Maps handlers that need user input to the result handed back to the caller; null means the
     * handler can run without the user.
     */
    private fun resolveChallenge(response: IdxResponse, handler: SyncHandler): AuthResult? =
        when (handler) {
            is EnrollmentRemediation -> AuthResult.MfaEnrollmentRequired
            is OktaVerifyHandler -> {
                val authenticators = AuthenticatorListMapper.toAuthenticators(response)
                AuthResult.MfaRequired(response, authenticators)
            }

            is PasscodeHandler, is TotpHandler -> {
                // For a passcode or TOTP step with no challenge authenticator this throws, and
                // invoke turns that into a failure.
                val primaryAuth = response.getChallengeAuthenticator()
                    ?.getPrimaryAuthenticator() ?: throw IllegalStateException("No challenge authenticator found")
                val authenticator = primaryAuth.toAuthenticator()
                AuthResult.CodeChallenge(authenticator)
            }

            else -> null
        }

    override suspend fun invoke(
        flowId: String,
        identifier: String,
        passcode: String,
        timeout: Duration,
    ): Result<AuthResult> =
        runCatching {
            var response = interactionCodeFlowService
                .signIn(flowId)
                .getOrThrow() as IdxResponse
            val credentials = mutableMapOf("identifier" to identifier, "passcode" to passcode)
            val startTime = Instant.now()
            val flow = interactionCodeFlowService.getFlow(flowId)
                ?: throw IllegalStateException("No interaction code flow found")

            // Elapsed time is checked only before each step, so a handler call already running is
            // not cut short; with the 30-second default, a check at 31 seconds throws Timeout.
            while (!response.isLoginSuccessful) {
                val elapsed = Duration.between(startTime, Instant.now())
                if (elapsed > timeout) {
                    throw AuthException.Timeout(message = "Authentication timed out after ${timeout.seconds} seconds")
                }

                val handler = remediationHandlerFactory.findHandler(response)
                    ?: throw IllegalStateException("No remediation handler found")
                // Runs before execute so that a challenge is reported to the caller instead of
                // being submitted.
                resolveChallenge(response, handler)?.let { return Result.success(it) }

                val opResult = handler.execute(flow, response, credentials)
                when {
                    // A failed step is rethrown and ends the whole flow as a failure; a success
                    // replaces the response for the next pass.
                    opResult.isSuccess -> response = opResult.getOrThrow() as IdxResponse
                    else -> opResult.onFailure { throw it }
                }
            }

            return exchangeCodeForTokens.execute(flow, response)
        }
}
