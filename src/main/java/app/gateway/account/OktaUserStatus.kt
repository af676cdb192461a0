package app.gateway.account

/** Lifecycle state of a user's sign-in identity (the gateway's `oktaUserStatus`). */
enum class OktaUserStatus {
    ACTIVE,
    DEPROVISIONED,
    LOCKED_OUT,
    PASSWORD_EXPIRED,
    PROVISIONED,
    RECOVERY,
    STAGED,
    SUSPENDED,
}
