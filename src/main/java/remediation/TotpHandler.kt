/*
 * Submits a TOTP code to the challenge-authenticator remediation and maps the next response to a
 * Result. canHandle and execute both require that remediation to carry a TOTP credential.
 * buildTotpParams produces the "totpcode" key that execute reads from params.
 */
package remediation

import app.auth4.getChallengeAuthenticator
import app.auth4.getTotpCredential
import app.auth4.getRemediationErrors
import app.auth4.getResponseErrors
import app.auth4.getPasscodeCredential
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse
import app.auth3.AuthException

class TotpHandler : SyncHandler {

    private fun hasTotpRemediation(remediation: IdxRemediation): Boolean {
        return remediation.getTotpCredential() != null
    }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        params: Map<String, Any?>
    ): Result<Any> {
        // A missing or non-String entry leaves totpCode null, and the step still proceeds with
        // that null value rather than failing.
        val totpCode = params["totpcode"] as? String

        // Retrieve the challenge authenticator remediation
        val authenticator = response.getChallengeAuthenticator()
            ?: return Result.failure(IllegalArgumentException("No challenge authenticator remediation found"))

        if (!hasTotpRemediation(authenticator)) {
            return Result.failure(IllegalArgumentException("No TOTP remediation found"))
        }

        // Set the TOTP code from params
        authenticator.getTotpCredential()?.value = totpCode

        // The same remediation object whose credential was just set is submitted, so the code must
        // be assigned before this call.
        val result = flow.proceed(authenticator)
        if (result is OAuth2ClientResult.Error) {
            return Result.failure(result.exception)
        }
        // Any non-Error result is cast to a Success of IdxResponse.
        val authResultIdxResponse = (result as OAuth2ClientResult.Success<IdxResponse>).result
        // Extract error messages
        val errors = buildList {
            // Passcode errors come first, then TOTP errors, then response messages. Only the first
            // entry of the combined list becomes the failure.
            authResultIdxResponse.getChallengeAuthenticator()
                ?.getPasscodeCredential()
                ?.getRemediationErrors()
                ?.let { addAll(it) }
            authResultIdxResponse.getChallengeAuthenticator()
                ?.getTotpCredential()
                ?.getRemediationErrors()
                ?.let { addAll(it) }
            addAll(authResultIdxResponse.getResponseErrors())
        }

        // Fail with an exception built from the first error
        val exception = errors.firstOrNull()?.let { AuthException.factory.fromIdxMessage(it) }
        if (exception != null) {
            return Result.failure(exception)
        }

        return Result.success(authResultIdxResponse)
    }

    override fun canHandle(response: IdxResponse): Boolean {
        // Check if there's a challenge remediation with TOTP
        val authenticator = response.getChallengeAuthenticator() ?: return false
        return hasTotpRemediation(authenticator)
    }

    /**
     * Builds TOTP params from a TOTP code string.
     */
    fun buildTotpParams(totpCode: String): Map<String, String> {
        // The key must match the one execute reads, or the code would not be found and a null
        // value would be submitted.
        return mapOf("totpcode" to totpCode)
    }

    companion object
}
