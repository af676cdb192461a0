/*
 * Drives a push-notification challenge through its CHALLENGE_POLL remediation. execute proceeds
 * that step once and fails on the first passcode, TOTP or response error. resolvePollResult
 * instead inspects a response without calling the flow and reports an error, a number challenge or
 * a plain wait. canHandle, execute and resolvePollResult all locate the step through
 * findPollRemediation, so they agree on which remediation is the poll.
 */
package remediation

import app.auth.AuthResult
import app.auth3.AuthException
import app.auth4.getChallengeAuthenticator
import app.auth4.getPasscodeCredential
import app.auth4.getRemediationErrors
import app.auth4.getResponseErrors
import app.auth4.getTotpCredential
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxNumberChallengeCapability
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

class PushHandler : SyncHandler {

    private fun findPollRemediation(response: IdxResponse): IdxRemediation? {
        return response.remediations.firstOrNull { remediation ->
            remediation.type == IdxRemediation.Type.CHALLENGE_POLL
        }
    }

    /**
     * Reads the answer only from the current authenticator's number-challenge capability. A
     * missing poll, authenticator or capability, or a non-numeric answer, gives null; for example
     * "42" gives 42 and "4a" gives null.
     */
    private fun findNumberChallengeAnswer(response: IdxResponse): Int? {
        val poll = findPollRemediation(response) ?: return null

        val authenticator = poll.authenticators.current

        val numberChallenge = authenticator?.capabilities
            ?.firstOrNull { it is IdxNumberChallengeCapability } as IdxNumberChallengeCapability?

        return numberChallenge?.correctAnswer?.toIntOrNull()
    }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        params: Map<String, Any?>
    ): Result<Any> {
        val pollRemediation = findPollRemediation(response)
            ?: return Result.failure(IllegalArgumentException("No challenge poll found!"))

        // No params are read; the poll step is proceeded exactly as found in the response.
        val result = flow.proceed(pollRemediation)
        if (result is OAuth2ClientResult.Error) {
            return Result.failure(result.exception)
        }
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

    override fun canHandle(response: IdxResponse): Boolean = findPollRemediation(response) != null

    /**
     * Precondition: the response must still hold a CHALLENGE_POLL step, otherwise a failure is
     * returned before any messages are read.
     */
    fun resolvePollResult(response: IdxResponse): Result<AuthResult> {
        if (findPollRemediation(response) == null) {
            return Result.failure(IllegalStateException("Push challenge not initiated - no CHALLENGE_POLL remediation"))
        }

        // Check for errors first
        val error = response.messages.firstOrNull { it.type == IdxMessage.Severity.ERROR }
            ?.let { AuthException.factory.fromIdxMessage(it) }
        // Only the first ERROR-severity message in the response is used; messages of other
        // severities are ignored.
        error?.let {
            return Result.failure(it)
        }

        // Check if number challenge is required
        val correctAnswer = findNumberChallengeAnswer(response)
        // A non-null answer means the user must pick that number, so the response and the answer
        // go into PushNumberChallenge; otherwise the caller is told to keep waiting.
        return if (correctAnswer != null) {
            Result.success(AuthResult.PushNumberChallenge(response, correctAnswer))
        } else {
            Result.success(AuthResult.PushChallengeWaiting(response))
        }
    }
}
