/*
 * Requests the user and the user's roles together, merges them into one BasicUserInfo tagged with
 * an account role, stores that in the account preferences and emits it as a Result, so a failure
 * reaches subscribers as a failed Result rather than as an error signal.
 */
package account2

import app.account.AccountRole
import app.api2.ResponseMapper
import app.di.AccountPrefs
import app.identity.toBasicUserInfo
import app.util2.AppLog
import com.melvevex.account.BasicUserInfo
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.User
import com.melvevex.appgateway.account.UserRole
import io.reactivex.rxjava3.core.Single

class UserInfoLoader(
    private val userPrefs: AccountPrefs,
    private val accountService: AccountServiceLegacy,
) : UserInfoProvider {

    override fun invoke(): Single<Result<BasicUserInfo>> {
        // Zip calls the combiner only after both Singles emit, and anything thrown inside it, such
        // as the IllegalStateException below, is turned into Result.failure by onErrorReturn.
        return Single.zip(
            ResponseMapper.mapBodySingle(accountService.getUser()) { it },
            ResponseMapper.mapBodySingle(accountService.getUserRoles()) { it }) { userResult, rolesResult ->
            combineUserAndRoles(userResult, rolesResult)
        }.onErrorReturn { Result.failure(it) }
    }

    private fun combineUserAndRoles(
        userResult: Result<User>,
        rolesResult: Result<List<UserRole>>,
    ): Result<BasicUserInfo> {
        val user = userResult.getOrNull()
        val userRoles = rolesResult.getOrNull()
        if (user == null || userRoles == null) {
            AppLog.error("Failed to get user or user roles")
            throw IllegalStateException("Failed to get user or user roles")
        }

        // Only the first role counts: with roles A then B, fromCode gets A's roleId, while an
        // empty list gives Unknown without calling fromCode.
        val accountRole = if (userRoles.isNotEmpty()) {
            AccountRole.fromCode(userRoles.firstOrNull()?.roleId)
        } else {
            AccountRole.Unknown
        }
        Result.success(user.toBasicUserInfo(accountRole)).let { result ->
            result.onSuccess {
                // This is reached only when both results are present.
                userPrefs.saveBasicUserInfo(it)
            }
            return result
        }

    }

}
