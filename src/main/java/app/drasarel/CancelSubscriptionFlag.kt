/*
 * Feature filter that matches only when calmeliaGateResolver returns true for the
 * cancel-subscription gate key.
 */
package app.drasarel

internal object CancelSubscriptionFlag : Filter {

    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.calmeliaGateResolver("android_cancel_subscription")
    }
}
