package app.gateway.account

/** Whether domain authentication is switched on for a sending domain. */
enum class DomainFeatureState {
    ENABLED,
    DISABLED,
}
