package app.auth4

import app.auth3.AuthException
import app.auth3.OktaSessionManager
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.dto.IdxResponse
import remediation.HandlerRouter
import remediation.TotpHandler
import com.okta.idx.kotlin.dto.IdxMessage
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of TOTP Verification Use Case using the Handler Router Architecture.
 * 
 * Flow:
 * 1. Get the response associated with the interaction handle
 * 2. Get the interaction code flow
 * 3. Use HandlerRouter to find the appropriate handler
 * 4. Execute the handler with the passcode
 * 5. Exchange authorization code for tokens
 */
class VerifyTotpUseCaseImpl(
    private val exchangeCodeForTokens: ServiceAction,
    private val interactionCodeFlowService: OktaSessionManager,
    private val handlerRegistry: HandlerRouter
) : LoginAction {

    /**
     * The same interactionHandle keys both the pending response and the stored flow.
     */
    override suspend fun execute(
        interactionHandle: String,
        passcode: String
    ): Result<Any> {
        // Any Exception thrown below, including the unknown-state one, becomes Result.failure
        // instead of propagating.
        return try {
            // 1. Get the response
            when (val response = interactionCodeFlowService.awaitResult(interactionHandle)) {
                is OAuth2ClientResult.Error -> {
                    // Any non-Success result ends here as a failure.
                    Result.failure(response.exception)
                }
                is OAuth2ClientResult.Success<IdxResponse> -> {
                    // Order sets priority: passcode credential errors, then TOTP credential
                    // errors, then response-level errors; only the first becomes the failure.
                    val idxErrors = mutableListOf<IdxMessage>()
                    idxErrors.addAll(response.result.getChallengeAuthenticator()?.getPasscodeCredential()?.getRemediationErrors().orEmpty())
                    idxErrors.addAll(response.result.getChallengeAuthenticator()?.getTotpCredential()?.getRemediationErrors().orEmpty())

                    /**
                     * Include errors which are at response level
                     */
                    idxErrors.addAll(response.result.getResponseErrors())
                    // If fromIdxMessage returns null, the flow continues as if there were no
                    // errors.
                    idxErrors.firstOrNull()
                        ?.let { AuthException.factory.fromIdxMessage(it) }
                        ?.let {
                            // Returns from execute, not just the lambda, so no handler runs and no
                            // tokens are exchanged.
                            return Result.failure(it)
                        }

                    // 2. Get the interaction code flow
                    val flow = interactionCodeFlowService.getFlow(interactionHandle)
                        ?: return Result.failure(IllegalStateException("No interaction code flow found"))

                    // 3. Use HandlerRouter to find appropriate handler
                    val handler = handlerRegistry.findHandler(response.result) ?: return Result.failure(
                        IllegalArgumentException("No remediation handler found")
                    )

                    // The router may return another handler type; only TotpHandler builds passcode
                    // params.
                    if (handler !is TotpHandler) {
                        return Result.failure(IllegalArgumentException("TOTP remediation handler not found"))
                    }

                    // 4. Build parameters and execute the TOTP challenge handler
                    val params = handler.buildTotpParams(passcode)
                    val idxResponseResult = handler.execute(flow, response.result, params)

                    if (!idxResponseResult.isSuccess) {
                        if (!idxResponseResult.isFailure) {
                            throw IllegalStateException("Unknown state")
                        }
                        // Handler failed - propagate its failure
                        return idxResponseResult
                    }

                    // 5. The handler succeeded, check if we can exchange code for tokens
                    val idxResponse = idxResponseResult.getOrNull() as IdxResponse
                    // When login has not succeeded, the handler's response is dropped and no token exchange
                    // runs.
                    if (idxResponse.isLoginSuccessful) {
                        // Exchange authorization code for tokens
                        exchangeCodeForTokens.execute(flow, idxResponse)
                    } else {
                        Result.failure(IllegalStateException("TOTP verification failed"))
                    }
                }
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    }
}
