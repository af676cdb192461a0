package app.access

import app.account.AppFeature
import app.drasarel.Filter
import app.drasarel.DrasaRelService

/**
 * Enabled exactly when the gate resolver reports AppFeature.InstagramStandalone on.
 */
object ResolvedSettingRule : Filter {
    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
        return resolver.gateResolver.invoke(AppFeature.InstagramStandalone)
    }
}
