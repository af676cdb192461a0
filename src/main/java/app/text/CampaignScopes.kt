package app.text

import app.account.CampaignPermissions
import app.account.UserPrivilege

/** The campaign role scopes callers check with [PermissionChecker.hasScope]. */
object CampaignScopes {
    val sendScope = UserPrivilege(CampaignPermissions.INSTANCE.send)
    val deleteScope = UserPrivilege(UserPrivilege.requireName("campaign:delete"))
}
