/*
 * Turns an Okta InteractionCodeFlow and one of its IdxResponses into an AuthResult or failure.
 */
package app.auth4

import app.auth.AuthResult
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxResponse

interface ServiceAction {
    suspend fun execute(flow: InteractionCodeFlow, idxResponse: IdxResponse): Result<AuthResult>
}
