/*
 * Moves a stored IDX interaction flow through one multi-factor step. The flow is looked up by id,
 * resumed, and its errors are checked. An OktaVerifyHandler then selects the requested
 * authenticator and method type. handleRemediation maps the resulting response to a token
 * exchange, a push poll result or a code-waiting result. Both methods wrap their bodies in
 * runCatching, so thrown errors come back as a failed Result.
 */
package app.auth4

import app.auth.AuthResult
import app.auth3.AuthException
import app.auth3.OktaSessionManager
import com.melvevex.authentication.model.Authenticator
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxResponse
import remediation.HandlerRouter
import remediation.OktaVerifyHandler
import remediation.PasscodeHandler
import remediation.PushHandler
import remediation.TotpHandler

/**
 * Resumes the existing IDX flow for the given flow id, selects the requested
 * authenticator in it and then handles the resulting remediation step.
 */
class SsoAuthenticationFlow(
    private val interactionCodeFlowService: OktaSessionManager,
    private val remediationHandlerFactory: HandlerRouter,
    private val exchangeCodeForTokens: ServiceAction,
) : AuthenticatorAction {

    override suspend fun execute(
        flowId: String,
        authenticator: Authenticator,
        methodType: Authenticator.MethodType,
    ): Result<AuthResult> = runCatching {
        // A missing flow makes error throw, and runCatching turns that into a failure.
        val flow = interactionCodeFlowService.getFlow(flowId)
            ?: error("No interaction code flow found")

        val response = when (val result = flow.resume()) {
            is OAuth2ClientResult.Error -> {
                throw result.exception
            }
            is OAuth2ClientResult.Success -> {
                val remediationResponse = result.result

                // Passcode and TOTP credential errors are collected before response-level errors,
                // so a credential error wins when both exist.
                val errors = mutableListOf<IdxMessage>()

                remediationResponse.getChallengeAuthenticator()
                    ?.getPasscodeCredential()
                    ?.getRemediationErrors()
                    ?.let(errors::addAll)

                remediationResponse.getChallengeAuthenticator()
                    ?.getTotpCredential()
                    ?.getRemediationErrors()
                    ?.let(errors::addAll)

                errors.addAll(remediationResponse.getResponseErrors())

                // Only the first error is converted; if the factory yields null, nothing is thrown
                // and the flow continues.
                errors.firstOrNull()?.let { idxError ->
                    AuthException.factory.fromIdxMessage(idxError)
                }?.let { throw it }

                remediationResponse
            }
        }

        val handler = OktaVerifyHandler()
        // Any response this handler cannot take fails the whole call, because no other selector is
        // tried.
        if (handler.canHandle(response)) {
            val params = mapOf(
                "authenticator_method_type" to methodType,
                "authenticator" to authenticator,
            )

            val response = handler.execute(flow, response, params).getOrThrow() as IdxResponse
            // getOrThrow rethrows the inner failure so that the outer runCatching reports it.
            handleRemediation(flow, response).getOrThrow()
        } else {
            error("Multi-factor authenticator selector handler not found")
        }
    }

    private suspend fun handleRemediation(
        flow: InteractionCodeFlow,
        response: IdxResponse,
    ): Result<AuthResult> = runCatching {
        when {
            // A successful login skips handler lookup and goes straight to the token exchange.
            response.isLoginSuccessful -> {
                exchangeCodeForTokens.execute(flow, response)
            }

            else -> {
                val handler = remediationHandlerFactory.findHandler(response)
                    ?: error("No remediation handler found")

                when (handler) {
                    is PushHandler -> {
                        handler.resolvePollResult(response)
                    }

                    is TotpHandler, is PasscodeHandler -> {
                        // TOTP and passcode steps stop here and keep the response for a later code
                        // submission.
                        Result.success(
                            AuthResult.VerificationCodeWaiting(response),
                        )
                    }

                    else -> {
                        error("Unexpected remediation handler in MFA flow: ${handler::class.java.name}")
                    }
                }
            }
        }.getOrThrow()
    }
}
