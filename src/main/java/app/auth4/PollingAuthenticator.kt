/*
 * Resumes the interaction code flow stored for the given state and fails on the first error
 * message in the resumed response. It then polls a push challenge until login succeeds, the
 * timeout passes or the caller cancels, and finally hands the flow and last response to the
 * injected token exchange. Errors are logged and returned as a failed Result; only coroutine
 * cancellation is rethrown.
 */
package app.auth4

import app.auth.AuthResult
import app.auth3.AuthException
import app.auth3.OktaSessionManager
import app.util2.AppLog
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.dto.IdxResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import remediation.PushHandler
import com.okta.idx.kotlin.dto.IdxMessage
import java.time.Duration
import java.time.Instant

class PollingAuthenticator(
    private val interactionCodeFlowService: OktaSessionManager,
    private val exchangeCodeForTokens: ServiceAction
) : RequestTimeouts {

    override suspend fun request(
        state: String,
        isCancelled: () -> Boolean,
        pollInterval: Duration,
        timeout: Duration
    ): Result<AuthResult> {
        return try {
            // error() throws IllegalStateException, which the Throwable catch below turns into
            // Result.failure.
            val interactionCodeFlow = interactionCodeFlowService.getFlow(state) ?: error("No active interaction code flow")
            val response = when (val introspect = interactionCodeFlow.resume()) {
                is OAuth2ClientResult.Error -> {
                    introspect.exception.let { throw it }
                }
                else -> {
                    val successResponse = (introspect as OAuth2ClientResult.Success<IdxResponse>).result
                    // A successful response may still carry error messages; the first one fails the request
                    val messages = mutableListOf<IdxMessage>()
                    val passcodeErrors = successResponse.getChallengeAuthenticator()
                        ?.getPasscodeCredential()
                        ?.getRemediationErrors() ?: emptyList()
                    messages.addAll(passcodeErrors)
                    val totpErrors = successResponse.getChallengeAuthenticator()
                        ?.getTotpCredential()
                        ?.getRemediationErrors() ?: emptyList()
                    messages.addAll(totpErrors)
                    val responseErrors = successResponse.getResponseErrors()
                    messages.addAll(responseErrors)

                    // The list order decides which error is reported: passcode errors first, then
                    // TOTP errors, then response-level errors; an empty list throws nothing and
                    // the response is used as is.
                    messages
                        .toList()
                        .firstOrNull()
                        ?.let(AuthException.factory::fromIdxMessage)
                        ?.let { throw it }
                    successResponse
                }
            }
            var pollResponse = response
            var iteration = 1
            // The timeout clock starts after the resume call, so the time spent resuming does not
            // count; each pass checks elapsed time before cancellation.
            val startTime = Instant.now()
            // When login already succeeded for the introspected response, no polling happens and the
            // code goes straight to token exchange.
            while (!pollResponse.isLoginSuccessful) {
                iteration++
                val elapsed = Duration.between(startTime, Instant.now())
                if (elapsed > timeout) {
                    // Only whole seconds are shown, so a 90.5 second timeout reports 90 seconds.
                    throw AuthException.Timeout(message = "Authentication timed out after ${timeout.seconds} seconds")
                }
                if (isCancelled()) {
                    return Result.success(AuthResult.UserCancelled)
                }
                // If the handler cannot handle the current response, the loop ends with
                // IllegalStateException rather than spinning.
                val pollChallenge = PushHandler()
                if (pollChallenge.canHandle(pollResponse)) {
                    val response = pollChallenge.resolvePollResult(pollResponse)
                    when {
                        response.isSuccess -> {
                            val result = response.getOrThrow()

                            // Breaking on Success leaves pollResponse unchanged, so token exchange
                            // receives the last response that was fetched.
                            if (result is AuthResult.Success) {
                                break
                            } else {
                                val successData: Map<String, Any> = emptyMap()
                                // The wait happens before each new poll request, and the refreshed
                                // response is checked again at the top of the loop.
                                delay(pollInterval.toMillis())
                                pollResponse = pollChallenge.execute(interactionCodeFlow, pollResponse, successData).getOrThrow() as IdxResponse
                            }
                        }
                        response.isFailure -> {
                            response.exceptionOrNull()?.let { throw it }
                        }
                    }
                } else {
                    throw IllegalStateException("Poll challenge remediation not found")
                }
            }
            exchangeCodeForTokens.execute(interactionCodeFlow,pollResponse)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "PollPush Status : Error")
            Result.failure(t)
        }
    }
}
