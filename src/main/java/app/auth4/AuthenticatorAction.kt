/*
 * Answers an AuthResult or failure for an authenticator's method type within flow flowId.
 */
package app.auth4

import app.auth.AuthResult
import com.melvevex.authentication.model.Authenticator

interface AuthenticatorAction {
    suspend fun execute(flowId: String, authenticator: Authenticator, methodType: Authenticator.MethodType): Result<AuthResult>
}
