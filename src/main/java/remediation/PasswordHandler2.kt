/*
 * Submits a password for a challenge-authenticator step and turns the next response into a Result.
 * canHandle and execute share findPasswordRemediation, so any response canHandle accepts has the
 * remediation execute needs. execute then fills the passcode field, proceeds the flow, gathers
 * field and response errors, and fails with an exception built from the first of them.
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
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

class PasswordHandler2 : SyncHandler {

    /**
     * Only a CHALLENGE_AUTHENTICATOR remediation that lists a PASSWORD authenticator matches, and
     * the first such one in response order wins.
     */
    private fun findPasswordRemediation(response: IdxResponse): IdxRemediation? {
        return response.remediations.firstOrNull { remediation ->
            remediation.type == IdxRemediation.Type.CHALLENGE_AUTHENTICATOR &&
                remediation.authenticators.any { authenticator ->
                    authenticator.type == IdxAuthenticator.Kind.PASSWORD
                }
        }
    }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        params: Map<String, Any?>
    ): Result<Any> {
        val passwordRemediation = findPasswordRemediation(response)
            ?: return Result.failure(IllegalArgumentException("No Password remediation found"))

        // Without this field there is nothing to put the password into, so execute fails before
        // calling the flow.
        val passcodeField = passwordRemediation.form["credentials.passcode"]
            ?: return Result.failure(IllegalArgumentException("No passcode form field found"))

        // A missing or non-String "passcode" entry returns a failure Result.
        passcodeField.value = params["passcode"] as? String
            ?: return Result.failure(IllegalArgumentException("No passcode provided"))

        val result = flow.proceed(passwordRemediation)
        if (result is OAuth2ClientResult.Error) {
            return Result.failure(result.exception)
        }
        // Past the Error check, the result is cast to Success to read the next IdxResponse.
        val authResultIdxResponse = (result as OAuth2ClientResult.Success<IdxResponse>).result
        // Extract error messages
        val errors = buildList {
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

    override fun canHandle(response: IdxResponse): Boolean = findPasswordRemediation(response) != null
}
