package app.auth4

import app.auth.AuthResult
import app.auth.TokenResponse

class RemediationResolver : ServiceAction {
    override suspend fun execute(flow: InteractionCodeFlow, response: IdxResponse): Result<AuthResult> {
        return runCatching {
            // Only the first ISSUE remediation is used; if none exists, the throw is captured by
            // runCatching and returned as a failed Result.
            val issueRemediation = response.remediations
                .firstOrNull { it.type == IdxRemediation.Type.ISSUE }
                ?: throw IllegalStateException("No issue remediation found")

            val result = flow.resolve(issueRemediation)
            if (result is OAuth2ClientResult.Error) {
                throw result.exception
            }
            // A null value still yields Success, carrying null tokens.
            val tokenResponse = (result.getOrNull() as TokenResponse?)

            AuthResult.Success(tokenResponse)
        }
    }
}
