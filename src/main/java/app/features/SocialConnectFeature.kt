package app.features

import app.account.FeatureFlag
import app.drasarel.DrasaRelService
import app.drasarel.Filter

/**
 * Allowed when the account's social-enable_instagram_standalone feature is on: Instagram then
 * connects on its own rather than through a Facebook page.
 */
object SocialConnectFeature : Filter {
    override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean =
        resolver.gateResolver(FeatureFlag.instagramStandalone)
}
