package app.gateway.account

/** Where a user's sign-in credential is kept: by the account service itself or an outside provider. */
enum class CredentialOrigin {
    INTERNAL,
    EXTERNAL,
}
