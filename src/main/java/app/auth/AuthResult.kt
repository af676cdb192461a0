/*
 * Models the outcomes a sign-in step can reach as a sealed hierarchy, so an exhaustive `when` must
 * handle token success, MFA prompts, push or code waits, enrollment and cancellation.
 */
package app.auth

import com.melvevex.authentication.model.Authenticator
import com.okta.authfoundation.credential.Token
import com.okta.idx.kotlin.dto.IdxResponse

sealed class AuthResult {
    data class Success(val token: Token) : AuthResult()
    data class MfaRequired(val originalResponse: IdxResponse, val authenticators: List<Authenticator>) : AuthResult()
    data class PushChallengeWaiting(val originalResponse: IdxResponse) : AuthResult()
    data class PushNumberChallenge(val originalResponse: IdxResponse, val correctAnswer: Int) : AuthResult()
    data class VerificationCodeWaiting(val originalResponse: IdxResponse) : AuthResult()
    /**
     * Unlike the other challenge states, this one carries no IdxResponse, only the authenticator.
     */
    data class CodeChallenge(val authenticator: Authenticator) : AuthResult()
    data object MfaEnrollmentRequired : AuthResult()
    data object UserCancelled : AuthResult()
}
