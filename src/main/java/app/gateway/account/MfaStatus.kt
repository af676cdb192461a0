package app.gateway.account

/** The multi-factor sign-in policy of a user (the gateway's `oktaMfaStatus`). */
enum class MfaStatus {
    NONE,
    ALWAYS,
    MINIMAL,
    EMAIL_MFA,
}
