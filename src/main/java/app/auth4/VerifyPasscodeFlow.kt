/*
 * Submits a one-time passcode for a flow whose response is already pending, then exchanges the
 * code for tokens once login succeeds. It waits for the session manager's result and reports the
 * first error the server attached. It then finds the flow and a passcode handler before
 * submitting. Expected problems come back as failed Results, not thrown exceptions.
 */
package app.auth4

import app.auth3.AuthException
import app.auth3.OktaSessionManager
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.dto.IdxResponse
import kotlin.coroutines.cancellation.CancellationException
import remediation.HandlerRouter
import remediation.PasscodeHandler

class VerifyPasscodeFlow(
    private val exchangeCodeForTokens: ServiceAction,
    private val interactionCodeFlowService: OktaSessionManager,
    private val handlerRegistry: HandlerRouter
) : TokenAction {

    override suspend fun execute(
        flowId: String,
        passcode: String,
    ): Result<Any> { return try {
        // An Error result returns at once with its exception; only a Success result is read as an
        // IdxResponse.
        val authClient = interactionCodeFlowService.awaitResult(flowId)
        val idxResponse = when (authClient) {
            is OAuth2ClientResult.Error -> {
                return Result.failure(authClient.exception)
            }

            is OAuth2ClientResult.Success -> {
                authClient.result as IdxResponse
            }
        }

        // Errors are gathered in order: passcode, then TOTP, then response-wide. Only the first is
        // reported; if fromIdxMessage yields null, verification carries on.
        buildList {
            idxResponse.getChallengeAuthenticator()
                ?.getPasscodeCredential()
                ?.getRemediationErrors()
                ?.let { addAll(it) }
            idxResponse.getChallengeAuthenticator()
                ?.getTotpCredential()
                ?.getRemediationErrors()
                ?.let { addAll(it) }
            addAll(idxResponse.getResponseErrors())
        }
            .firstOrNull()
            ?.let { AuthException.factory.fromIdxMessage(it) }
            ?.let { return Result.failure(it) }

        val flow = interactionCodeFlowService.getFlow(flowId)
            ?: return Result.failure(IllegalStateException("No interaction code flow found"))
        val remediationHandler = handlerRegistry.findHandler(idxResponse)
            ?: return Result.failure(IllegalArgumentException("No passcode remediation handler found"))
        // The router may return another handler type for this response, and anything but a
        // PasscodeHandler is rejected.
        val passcodeHandler = remediationHandler as? PasscodeHandler
            ?: return Result.failure(IllegalArgumentException("Passcode remediation handler not found"))

        val passcodeInput = passcodeHandler.buildPasscodeMap(passcode)
        when (val submitResult = passcodeHandler.execute(flow, idxResponse, passcodeInput)) {
            is Result if submitResult.isFailure -> {
                return submitResult
            }

            is Result if submitResult.isSuccess -> {
                val submitResponse = submitResult.getOrThrow() as IdxResponse
                // A submission that succeeds without finishing login is reported as a failure
                // rather than exchanged for tokens.
                if (!submitResponse.isLoginSuccessful) {
                    return Result.failure(IllegalStateException("Passcode verification failed"))
                }
                return exchangeCodeForTokens.execute(flow, submitResponse)
            }

            else -> throw IllegalStateException("Unknown state")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    }
}
