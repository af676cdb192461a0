package app.gateway.account

/** Whether a user may sign in (the gateway's user `status`). */
enum class OktaEnabledState {
    ENABLED,
    DISABLED,
}
