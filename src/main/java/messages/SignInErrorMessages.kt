/*
 * Holds Android string resource ids rather than text, one per sign-in failure; callers resolve an
 * id to its localized message before showing it.
 */
package messages

import com.melvevex.toolkit.R

/**
 * The string each sign-in failure shows (SignInViewModel's ShowError, LoginFailure, PushRejected and Timeout effects).
 */
object SignInErrorMessages {
    val GENERIC: Int = R.string.error_generic
    /**
     * NETWORK_ERROR reuses the general no-connection message rather than a sign-in-specific
     * string.
     */
    val NETWORK_ERROR: Int = R.string.no_internet_connection_message
    val INVALID_CREDENTIALS: Int = R.string.signin_error_invalid_credentials
    val PASSCODE_INVALID: Int = R.string.signin_error_passcode_invalid
    val SMS_LIMIT_REACHED: Int = R.string.signin_error_sms_limit_reached
    val CALL_LIMIT_REACHED: Int = R.string.signin_error_call_limit_reached
    val PUSH_REJECTED: Int = R.string.mfa_push_reject
    val TIMEOUT: Int = R.string.mfa_time_out
    val BLOCKED: Int = R.string.signin_error_account_blocked
    val DEACTIVATED: Int = R.string.signin_error_account_deactivated
}
