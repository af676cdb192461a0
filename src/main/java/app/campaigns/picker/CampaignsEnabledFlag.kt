/*
 * Filter that matches only when the privilege resolver grants the user a privilege built from the
 * CampaignPermissions send permission.
 */
package app.campaigns.picker

import app.account.CampaignPermissions
import app.account.UserPrivilege
import app.drasarel.Filter
import app.drasarel.DrasaRelService

object CampaignsEnabledFlag : Filter {

  override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
    return resolver.privilegeResolver(
      UserPrivilege(
        CampaignPermissions.INSTANCE.send,
      ),
    )
  }
}
