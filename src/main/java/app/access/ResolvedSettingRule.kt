package app.access

import app.account.FeatureFlag
import app.drasarel.Filter
import app.drasarel.DrasaRelService

/**
 * Enabled exactly when the gate resolver reports FeatureFlag.instagramStandalone on.
 */
object ResolvedSettingRule : Filter {
    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.gateResolver.invoke(FeatureFlag.instagramStandalone)
    }
}
