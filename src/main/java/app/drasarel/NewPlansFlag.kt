/*
 * Feature filter that matches when calmeliaGateResolver accepts the new-plans gate key.
 */
package app.drasarel

internal object NewPlansFlag : Filter {

    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.calmeliaGateResolver("enable_new_plans_and_features")
    }
}
