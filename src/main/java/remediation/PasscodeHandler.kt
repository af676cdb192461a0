/*
 * Fills in a passcode for the challenge-authenticator step and submits it. canHandle and execute
 * both require that step to expose a passcode credential. execute writes the params value into the
 * credential, calls flow.proceed and maps the first error message in the reply to a failure.
 * buildPasscodeMap produces the params map that execute reads.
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
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

class PasscodeHandler : SyncHandler {
    private fun hasPasscodeRemediation(remediation: IdxRemediation): Boolean = remediation.getPasscodeCredential() != null

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        params: Map<String, Any?>
    ): Result<IdxResponse> {
        // A missing key or a non-String value gives null, and that null is still written to the
        // credential and submitted.
        val passcode = params["passcode"] as? String
        val remediation = response.getChallengeAuthenticator() ?: return Result.failure(
            IllegalArgumentException("No challenge authenticator remediation found")
        )

        if (!hasPasscodeRemediation(remediation)) {
            return Result.failure(IllegalArgumentException("No passcode remediation found"))
        }

        remediation.getPasscodeCredential()?.value = passcode

        return when (val result = flow.proceed(remediation)) {
            is OAuth2ClientResult.Error -> {
                Result.failure(result.exception)
            }

            is OAuth2ClientResult.Success -> {
                val errorResponse = result.result
                val errorMessages = mutableListOf<IdxMessage>()
                // Passcode errors are read before TOTP and response-level errors, so a wrong code
                // is reported ahead of general messages. Only the first message becomes the
                // exception, and a reply with no messages is returned as success.
                with(errorResponse) {
                    errorMessages += getChallengeAuthenticator()?.getPasscodeCredential()?.getRemediationErrors() ?: emptyList()
                    errorMessages += getChallengeAuthenticator()?.getTotpCredential()?.getRemediationErrors() ?: emptyList()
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

    override fun canHandle(response: IdxResponse): Boolean {
        return response.getChallengeAuthenticator()?.let { hasPasscodeRemediation(it) } ?: false
    }

    /**
     * The key must stay "passcode" to match the lookup in execute.
     */
    fun buildPasscodeMap(passcode: String): Map<String, String> = mapOf("passcode" to passcode)

    companion object
}
