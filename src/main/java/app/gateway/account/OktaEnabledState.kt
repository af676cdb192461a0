package app.gateway.account

/**
 * Whether the gateway reports the user's sign-in identity as enabled.
 */
enum class OktaEnabledState {
    ENABLED,
    DISABLED,
}
