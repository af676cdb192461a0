/*
 * Hands a signed-in account to the session manager and reports the outcome as a Result:
 * success(Unit), or a failure wrapping any thrown exception instead of rethrowing it.
 */
package app.account2

import app.di.AccountSessionManager
import com.melvevex.appconnect.Account

class AccountLoginAdapter(
    private val appLoginManager: AccountSessionManager
) : AccountSuspendAction {

    override suspend fun callSuspend(account: Account): Result<Unit> {
        return try {
            appLoginManager.onSignedIn(account)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
