package app.drasarel

/**
 * Allowed only when the enable_push_notification_preferences gate resolves true.
 */
internal object PushPreferencesFlag : Filter {

    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.calmeliaGateResolver("enable_push_notification_preferences")
    }
}
