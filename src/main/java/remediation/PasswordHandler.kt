/*
 * Picks the password option in an IDX select-authenticator step and submits that choice. canHandle
 * and execute share findPasswordRemediation. Among such steps with options, each is claimed either
 * by this search or by OktaVerifyHandler's, never both. execute selects the option, calls
 * flow.proceed and turns the first error message in the reply into a failure; otherwise the new
 * response is returned.
 */
package remediation

import app.auth3.AuthException
import app.auth4.getChallengeAuthenticator
import app.auth4.getPasscodeCredential
import app.auth4.getRemediationErrors
import app.auth4.getResponseErrors
import app.auth4.getTotpCredential
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

class PasswordHandler : SyncHandler {


    /**
     * Returns the first SELECT_AUTHENTICATOR_AUTHENTICATE remediation whose authenticator options
     * include one of password kind, even when other authenticators are offered beside it. Steps
     * with no authenticator field or no options are skipped, and null means none matched.
     */
    private fun findPasswordRemediation(response: IdxResponse): IdxRemediation? {
        for (remediation in response.remediations) {
            if (remediation.type == IdxRemediation.Type.SELECT_AUTHENTICATOR_AUTHENTICATE) {
                val authenticatorField = remediation.form["authenticator"] ?: continue
                val options = authenticatorField.options
                if (options.isNullOrEmpty()) continue
                val hasPassword = options.any {
                    it.authenticator?.type == IdxAuthenticator.Kind.PASSWORD
                }
                if (hasPassword) return remediation
            }
        }
        return null
    }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        params: Map<String, Any?>
    ): Result<IdxResponse> {
        val remediation = findPasswordRemediation(response)
            ?: return Result.failure(IllegalArgumentException("No Password Authenticator authentication remediation found"))
        // findPasswordRemediation has already found a password option in this same field, so both
        // values are expected to be non-null here. If either is null, the method falls through to
        // the failure at the end.
        val authenticatorField = remediation.form["authenticator"]
        val passwordOption = authenticatorField?.options?.firstOrNull {
            it.authenticator?.type == IdxAuthenticator.Kind.PASSWORD
        }
        if (authenticatorField != null && passwordOption != null) {
            // Only the option choice is submitted; this handler sets no password value.
            authenticatorField.selectedOption = passwordOption
            return when (val result = flow.proceed(remediation)) {
                is OAuth2ClientResult.Error -> {
                    Result.failure(result.exception)
                }

                is OAuth2ClientResult.Success -> {
                    val errorResponse = result.result
                    val errorMessages = mutableListOf<IdxMessage>()
                    // Errors are gathered in this order: passcode credential, TOTP credential,
                    // then response-level. Only the first message becomes the failure, and an
                    // empty list returns the new response for the next step.
                    with(errorResponse) {
                        errorMessages += getChallengeAuthenticator()?.getPasscodeCredential()?.getRemediationErrors()
                            ?: emptyList()
                        errorMessages += getChallengeAuthenticator()?.getTotpCredential()?.getRemediationErrors()
                            ?: emptyList()
                        errorMessages += getResponseErrors()
                    }
                    val first = errorMessages.firstOrNull()
                    val exception = first?.let { message ->
                        AuthException.factory.fromIdxMessage(message)
                    }
                    if (exception != null) {
                        Result.failure(exception)
                    } else {
                        Result.success(errorResponse)
                    }
                }
            }
        }
        return Result.failure(IllegalStateException("No Password Authenticator option found"))
    }

    /**
     * True whenever a password option is offered. So when a step lists both a password and other
     * authenticators, this handler claims it, not OktaVerifyHandler.
     */
    override fun canHandle(response: IdxResponse): Boolean {
        return findPasswordRemediation(response) != null
    }

}
