/*
 * Finishes an IDX interaction by resolving the response's ISSUE remediation and wrapping the
 * returned token in AuthResult.Success. runCatching turns anything thrown into a failed Result,
 * including a missing remediation or a client error.
 */
package app.auth4

import app.auth.AuthResult
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.credential.Token
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

class RemediationResolver : ServiceAction {
    override suspend fun execute(flow: InteractionCodeFlow, response: IdxResponse): Result<AuthResult> {
        return runCatching {
            val issueRemediation = response.remediations
                .firstOrNull { it.type == IdxRemediation.Type.ISSUE }
                ?: throw IllegalStateException("No issue remediation found")

            val result = flow.resolve(issueRemediation)
            // The error is rethrown so runCatching records its exception as the failure.
            if (result is OAuth2ClientResult.Error) {
                throw result.exception
            }
            // A null value fails the cast below.
            val tokenResponse = (result.getOrNull() as Token?)

            AuthResult.Success(tokenResponse!!)
        }
    }
}
