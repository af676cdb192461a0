/*
 * Selects a non-password authenticator and one of its methods in an IDX select-authenticator step,
 * then submits that choice. canHandle and execute share the same remediation search, so execute
 * only proceeds on a step that canHandle would accept. execute reads the target authenticator and
 * method type from params. handleOktaVerify then picks the matching form option, sets its
 * methodType, calls flow.proceed and turns the first error message in the reply into a failure.
 */
package remediation

import app.auth3.AuthException
import app.auth4.getChallengeAuthenticator
import app.auth4.getPasscodeCredential
import app.auth4.getRemediationErrors
import app.auth4.getResponseErrors
import app.auth4.getTotpCredential
import app.util2.AppLog
import com.melvevex.authentication.model.Authenticator
import com.melvevex.authentication.model.toAuthenticator
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

class OktaVerifyHandler : SyncHandler {
    /**
     * Returns the first SELECT_AUTHENTICATOR_AUTHENTICATE remediation whose authenticator field
     * has at least one option and no option of password kind, or null when none qualify. A step
     * that offers a password beside other authenticators is skipped here, which is the mirror of
     * PasswordHandler's search.
     */
    private fun findAuthenticatorRemediation(response: IdxResponse): IdxRemediation? {
        for (remediation in response.remediations) {
            if (remediation.type == IdxRemediation.Type.SELECT_AUTHENTICATOR_AUTHENTICATE) {
                val authenticatorField = remediation.form["authenticator"] ?: continue
                val options = authenticatorField.options
                if (options.isNullOrEmpty()) continue
                // Password selections are left to the password handler
                val hasPassword = options.any {
                    it.authenticator?.type == IdxAuthenticator.Kind.PASSWORD
                }
                if (hasPassword) continue
                return remediation
            }
        }
        return null
    }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        params: Map<String, Any?>
    ): Result<IdxResponse> {
        val remediation = findAuthenticatorRemediation(response)
            ?: return Result.failure(IllegalArgumentException("No multi factor Authenticator remediation found"))
        // Both params must hold exactly these types. A missing key, or a value of another type
        // such as a String method name, gives a failure before anything is submitted.
        val authenticatorMethodType =
            params["authenticator_method_type"] as? Authenticator.MethodType
                ?: return Result.failure(IllegalArgumentException("No authenticator method type found"))
        val authenticator =
            params["authenticator"] as? Authenticator
                ?: return Result.failure(IllegalArgumentException("No authenticator found"))
        return handleOktaVerify(flow, remediation, authenticator, authenticatorMethodType)
    }


    private suspend fun handleOktaVerify(
        flow: InteractionCodeFlow,
        remediation: IdxRemediation,
        authenticator: Authenticator,
        authenticatorMethodType: Authenticator.MethodType,
    ): Result<IdxResponse> {
        val authenticatorField =
            remediation.form["authenticator"]
                ?: return Result.failure(IllegalStateException("No authenticator field found"))
        // An option is never picked if it has no IDX authenticator or toAuthenticator cannot map
        // it, even when its id would match. A non-null id that matches no option does not fail:
        // the key check and then the type-plus-method check are still tried for each option, and
        // the first option that passes any check wins.
        val chosenOption =
            authenticatorField.options?.firstOrNull { option ->
                val idxAuth = option.authenticator ?: return@firstOrNull false
                val clientAuth = idxAuth.toAuthenticator() ?: return@firstOrNull false
                // Match by ID or key if available
                when {
                    authenticator.id != null && idxAuth.id == authenticator.id -> true
                    authenticator.key != null && idxAuth.key == authenticator.key -> true
                    // Fallback: match by type and methods
                    else -> {
                        clientAuth.type == authenticator.type && clientAuth.methods.contains(authenticatorMethodType)
                    }
                }
            } ?: return Result.failure(IllegalStateException("Okta Verify authenticator not found in options"))
        // Selecting the option changes the remediation form in place, and proceed submits that
        // same form.
        authenticatorField.selectedOption = chosenOption
        // The method is written as the lowercased enum name. When the option has no methodType
        // field, or that field cannot be changed, the existing value is kept and only logged.
        val methodField = chosenOption.form?.get("methodType")
        if (methodField != null && methodField.isMutable) {
            methodField.value = authenticatorMethodType.name.lowercase()
        } else {
            AppLog.debug("Method field is not mutable, current value: ${methodField?.value}")
        }
        // A client error fails with its exception. A successful call can still carry validation
        // errors: credential errors of the challenge step (passcode, then TOTP) are gathered
        // before response-level errors, and only the first becomes the failure. With no messages,
        // the new response is returned for the next handler.
        return when (val result = flow.proceed(remediation)) {
            is OAuth2ClientResult.Error -> {
                Result.failure(result.exception)
            }

            is OAuth2ClientResult.Success -> {
                val errorResponse = result.result
                val errorMessages = mutableListOf<IdxMessage>()
                with(errorResponse) {
                    errorMessages.addAll(getChallengeAuthenticator()?.getPasscodeCredential()?.getRemediationErrors() ?: emptyList())
                    errorMessages.addAll(getChallengeAuthenticator()?.getTotpCredential()?.getRemediationErrors() ?: emptyList())
                    errorMessages.addAll(getResponseErrors())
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

    /**
     * Uses the same search as execute, so true means execute will find its remediation; the params
     * are not checked here.
     */
    override fun canHandle(response: IdxResponse): Boolean {
        return findAuthenticatorRemediation(response) != null
    }

    companion object
}
