package app.auth

import com.melvevex.authentication.model.Authenticator
import lw.r_2
import uw.s_2

/**
 * The possible outcomes of a sign-in attempt.
 */
sealed class AuthResult {
    data class Success(val token: r_2) : AuthResult()
    /**
     * Intermediate states keep the response they came from.
     */
    data class MfaRequired(val originalResponse: s_2, val authenticators: List<Authenticator>) : AuthResult()
    data class PushChallengeWaiting(val originalResponse: s_2) : AuthResult()
    /**
     * correctAnswer is the number the user is expected to choose.
     */
    data class PushNumberChallenge(val originalResponse: s_2, val correctAnswer: Int) : AuthResult()
    data class VerificationCodeWaiting(val originalResponse: s_2) : AuthResult()
    data class CodeChallenge(val authenticator: Authenticator) : AuthResult()
    data object MfaEnrollmentRequired : AuthResult()
    data object UserCancelled : AuthResult()
}
