/*
 * Turns error messages from the IDX SDK into a closed set of typed authentication exceptions, each
 * carrying a fixed error code and a readable message. Callers pass an IdxMessage to
 * fromIdxMessage, which ignores non-error severities and picks a subclass by exact match on the
 * localization key. Keys with no case become Unknown, which keeps the raw key and the server's
 * message. The base class compares instances by error code alone, while data subclasses generate
 * their own equality over their constructor properties.
 */
package app.auth3

import com.okta.idx.kotlin.dto.IdxMessage

public sealed class AuthException(
    private val errorCode: String,
    override val message: String,
    override val cause: Throwable? = null,
) : Throwable(message, cause) {

    /**
     * Companion named factory, so the mapping is reachable as AuthException.fromIdxMessage or
     * AuthException.factory.fromIdxMessage.
     */
    public companion object factory {
        /** Maps an error-level message to its exception; returns null for any other level. */
        public fun fromIdxMessage(idxMessage: IdxMessage): AuthException? {
            // Warnings and info messages yield null rather than an exception, so callers must
            // handle null even for a non-null message.
            if (idxMessage.type != IdxMessage.Severity.ERROR) return null

            // Matching is exact and case-sensitive on the whole key; a null key falls through to
            // else and becomes Unknown with code "-1".
            return when (val keyString = idxMessage.localizationKey) {
                "errors.E0000004" ->
                    AuthenticationFailed()
                "errors.E0000011" ->
                    InvalidToken()
                "idx.session.expired" -> Timeout()
                "core.system.transaction_resource_not_found" -> {
                    // A missing transaction resource is reported as Timeout, so its error code
                    // reads "idx.session.expired", not the incoming key.
                    Timeout()
                }
                "errors.E0000079" ->
                    InvalidAuthenticationState()
                "errors.E0000014" ->
                    UpdateCredentialsFailed()
                "errors.E0000009" ->
                    InternalServerError()
                "errors.E0000020" ->
                    BadRequest()
                "errors.E0000068" ->
                    MfaChallengeFailed()
                "errors.E0000069" ->
                    UserLockedOut()
                "authfactor.challenge.soft_token.invalid_passcode" -> {
                    // Both passcode keys map to PasscodeInvalid, whose error code is
                    // "api.authn.error.PASSCODE_INVALID" even when the soft-token key arrived.
                    PasscodeInvalid()
                }
                "api.authn.error.PASSCODE_INVALID" ->
                    PasscodeInvalid()
                "errors.E0000150" ->
                    SMSRequestsLimitReached()
                "errors.E0000151" ->
                    CallRequestsLimitReached()
                "oie.tooManyRequests" ->
                    TooManyRequests
                "push_rejected" ->
                    PushRejected()
                "api.authn.poll.error.push_rejected" ->
                    OktaPushRejected()
                "model.validation.field.blank" ->
                    FieldCannotBeBlank
                "errors.E0000155" ->
                    UserNotActive()
                else -> Unknown(keyString ?: "-1", idxMessage.message)
            }
        }
    }

    /**
     * Only the errorCode string is compared, never message or cause. Data subclasses replace this
     * with generated equality, so it applies to the two object subclasses, which therefore equal
     * any AuthException whose code matches theirs.
     */
    public override fun equals(other: Any?): Boolean {
        // Any non-AuthException, including null, is unequal.
        if (other !is AuthException) return false
        return errorCode == other.errorCode
    }

    /**
     * Hashes the same single field equals compares, so instances equal under this method land in
     * the same hash bucket.
     */
    public override fun hashCode(): Int {
        return errorCode.hashCode()
    }

    /**
     * Each data subclass overrides cause and forwards it to the base, so Throwable.cause and the
     * data property return the same value.
     */
    public data class AuthenticationFailed(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000004",
            message = "Authentication failed",
            cause = cause,
        )

    /**
     * Code E0000011 is the only key that produces this type from fromIdxMessage.
     */
    public data class InvalidToken(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000011",
            message = "Invalid token provided",
            cause = cause,
        )

    /**
     * Unlike most subclasses, the message can be replaced; the error code stays
     * "idx.session.expired" whatever text or cause is given.
     */
    public data class Timeout(
        override val cause: Throwable? = null,
        override val message: String = "The session has expired",
    ) : AuthException(
            errorCode = "idx.session.expired",
            message = message,
            cause = cause,
        )

    /**
     * Generated equals compares only cause, so two InvalidAuthenticationState instances without a
     * cause are equal.
     */
    public data class InvalidAuthenticationState(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000079",
            message = "This operation is not allowed in the current authentication state.",
            cause = cause,
        )

    /** Update of credentials failed. */
    public data class UpdateCredentialsFailed(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000014",
            message = "Update of credentials failed",
            cause = cause,
        )

    /** An internal server error was reported. */
    public data class InternalServerError(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000009",
            message = "Internal Server Error",
            cause = cause,
        )

    /** The request was rejected as bad. */
    public data class BadRequest(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000020",
            message = "Bad request",
            cause = cause,
        )

    /** Challenge failed, either the passcode or answer is incorrect. */
    public data class MfaChallengeFailed(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000068",
            message = "Invalid Passcode/Answer",
            cause = cause,
        )

    /** User is locked out. */
    public data class UserLockedOut(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000069",
            message = "User Locked",
            cause = cause,
        )

    /** The limit of SMS requests has been reached. */
    public data class SMSRequestsLimitReached(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000150",
            message = "You have reached the limit of sms requests, please try again later.",
            cause = cause,
        )

    /** The limit of call requests has been reached. */
    public data class CallRequestsLimitReached(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000151",
            message =
                "You have reached the limit of call requests, please try again later.",
            cause = cause,
        )

    /** The user is not currently active. */
    public data class UserNotActive(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "errors.E0000155",
            message = "User is not currently active.",
            cause = cause,
        )

    /** The login was rejected. */
    public data class PushRejected(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "push_rejected",
            message = "You have chosen to reject this login.",
            cause = cause,
        )

    /**
     * Shares its message text with PushRejected but keeps a separate error code, so the two
     * compare unequal under both base and generated equality.
     */
    public data class OktaPushRejected(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "api.authn.poll.error.push_rejected",
            message = "You have chosen to reject this login.",
            cause = cause,
        )

    /** The Passcode is invalid. */
    public data class PasscodeInvalid(override val cause: Throwable? = null) :
        AuthException(
            errorCode = "api.authn.error.PASSCODE_INVALID",
            message = "Invalid code. Try again.",
            cause = cause,
        )

    /** The field cannot be blank. */
    public object FieldCannotBeBlank :
        AuthException(
            errorCode = "model.validation.field.blank",
            message = "The field cannot be left blank",
            cause = null,
        )

    /** Too Many Requests. */
    public object TooManyRequests :
        AuthException(
            errorCode = "oie.tooManyRequests",
            message = "Too many attempts. Try again later.",
            cause = null,
        )

    /** An unknown error occurred. */
    public data class Unknown(
        val errorCode: String,
        override val message: String,
        override val cause: Throwable? = null,
    ) : AuthException(
            errorCode = errorCode,
            message = message,
            cause = cause,
        )

    /** The user cancelled. */
    public data class UserCancelled(override val message: String) :
        AuthException(errorCode = "user_cancelled", message = message, cause = null)

    /** Web authentication failed. */
    public data class WebAuthenticationFailure(
        override val message: String,
        override val cause: Throwable?,
    ) : AuthException(errorCode = "web_auth_failure", message = message, cause = cause)

    /** The identity provider for web authentication is missing. */
    public data class WebAuthenticationIdpMissing(override val message: String) :
        AuthException(errorCode = "web_idp_missing", message = message, cause = null)
}
