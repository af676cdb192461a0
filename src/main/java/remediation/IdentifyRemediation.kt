/*
 * Submits the identify step of an Okta IDX flow: it fills the identifier and, when the form has
 * one, the passcode, proceeds, then turns the first error reported in the new response into a
 * failure. A missing remediation or identifier field fails before any request is made.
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

internal class IdentifyRemediation : SyncHandler {

    private fun findIdentifyRemediation(response: IdxResponse) =
        response.remediations.find { it.type == IdxRemediation.Type.IDENTIFY }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        inputs: Map<String, Any?>
    ): Result<IdxResponse> {
        val remediation = findIdentifyRemediation(response)
            ?: return Result.failure(IllegalArgumentException("No Identify remediation found"))

        val identifierField = remediation.form["identifier"]
            ?: return Result.failure(IllegalArgumentException("No identifier form field found"))

        // The unchecked cast throws if the identifier input is absent or not a String, instead of
        // returning a failure.
        identifierField.value = inputs["identifier"] as String
        val passcodeField = remediation.form["credentials.passcode"]

        if (passcodeField != null) {
            val passcode = inputs["passcode"] as? String
            // A blank password is the blank field the screen already shows: no further error.
            if (passcodeField.isRequired && (passcode.isNullOrBlank())) {
                return Result.failure(AuthException.FieldCannotBeBlank)
            }

            // An optional field with no passcode input keeps its existing value.
            passcode?.let { passcodeField.value = it }
        }

        // proceed is the only request made here; its errors come back as OAuth2ClientResult.Error
        // and pass through unchanged.
        val remediateResponse = flow.proceed(remediation)
        if (remediateResponse is OAuth2ClientResult.Error) {
            return Result.failure(remediateResponse.exception)
        }

        // Errors gather in a fixed order, passcode credential, then TOTP credential, then
        // response-level, so the first one found decides the exception.
        val errMsg = mutableListOf<IdxMessage>()
        val idxResponse = (remediateResponse as OAuth2ClientResult.Success<IdxResponse>).result

        idxResponse.getChallengeAuthenticator()?.getPasscodeCredential()
            ?.getRemediationErrors()?.let { errMsg.addAll(it) }

        idxResponse.getChallengeAuthenticator()?.getTotpCredential()
            ?.getRemediationErrors()?.let { errMsg.addAll(it) }

        errMsg.addAll(idxResponse.getResponseErrors())

        // Only the first collected message becomes the returned AuthException; later ones are
        // dropped.
        errMsg.firstOrNull()?.let { AuthException.factory.fromIdxMessage(it) }
            ?.let { return Result.failure(it) }

        return Result.success(idxResponse)
    }

    override fun canHandle(response: IdxResponse): Boolean =
        findIdentifyRemediation(response) != null

    companion object
}
