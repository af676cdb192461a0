/*
 * Checks how CampaignPrivileges derives its flags from a PermissionChecker. Grants answers scope
 * checks from one set and feature checks by matching a FeaturePermission's key against another.
 * fetchAccess always returns success with 0.0.
 */
package app.campaign

import app.account.FeaturePermission
import app.account.UserPrivilege
import app.text.CampaignScopes
import app.text.PermissionChecker
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/** The send, schedule and delete rights the campaign screens read from the user's scopes and features. */
class CampaignPrivilegesTest {

    private class Grants(val scopes: Set<UserPrivilege>, val features: Set<String>) : PermissionChecker {
        override fun hasScope(privilege: UserPrivilege) = privilege in scopes
        override fun fetchAccess(activity: FeaturePermission): Single<Result<Double>> = Single.just(Result.success(0.0))
        override fun isAllowed(activity: FeaturePermission) = activity.key in features
    }

    @Test
    fun advancedFeatureGrantsSendNowAndLaterScheduleAloneOnlySendNow() {
        // Both holders have the same send scope; only the feature key differs.
        val advanced = CampaignPrivileges(Grants(setOf(CampaignScopes.sendScope), setOf("STANDARD_CAMPAIGNS-ADVANCED")))
        val schedule = CampaignPrivileges(Grants(setOf(CampaignScopes.sendScope), setOf("STANDARD_CAMPAIGNS-SCHEDULE")))

        assertEquals(listOf(true, true, true), listOf(advanced.hasSendPrivilege, advanced.isSendNowAllowed, advanced.isScheduleForLaterAllowed))
        // The schedule feature alone allows sending now but not scheduling for later.
        assertEquals(listOf(true, false), listOf(schedule.isSendNowAllowed, schedule.isScheduleForLaterAllowed))
    }

    @Test
    fun noScopesAndNoFeaturesGrantNothing() {
        val none = CampaignPrivileges(Grants(emptySet(), emptySet()))

        // CampaignPrivileges is compared whole against eight false flags, so one assertion covers
        // every flag.
        assertEquals(CampaignPrivileges(false, false, false, false, false, false, false, false), none)
    }
}
