/*
 * Static provide asks ContactListModule.provideValidator for CampaignPrivileges using the given
 * PermissionChecker; Dagger's checkNotNullFromProvides throws NullPointerException if the module
 * returns null.
 */
package app.campaigns.picker;

import app.campaign.CampaignPrivileges;
import app.text.PermissionChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ScopedAccessProvider implements Factory {

    public static CampaignPrivileges provide(ContactListModule contactListModule, PermissionChecker permissionChecker) {
        return (CampaignPrivileges) Preconditions.checkNotNullFromProvides(contactListModule.provideValidator(permissionChecker));
    }
}
