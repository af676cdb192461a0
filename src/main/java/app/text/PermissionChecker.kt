package app.text

import app.account.FeaturePermission
import app.account.UserPrivilege
import io.reactivex.rxjava3.core.Single

/** Checks the signed-in user's role scopes and feature entitlements (DrasaRel); account2.UserAccountInfoManager implements it. */
interface PermissionChecker {
    fun hasScope(privilege: UserPrivilege): Boolean

    fun fetchAccess(activity: FeaturePermission): Single<Result<Double>>

    fun isAllowed(activity: FeaturePermission): Boolean
}
