/*
 * Refreshes the session through the session manager and reports the outcome as a Result instead of
 * letting an exception escape.
 */
package app.account2

import app.di.AccountSessionManager

class AppLogoutService(
    private val appLoginManager: AccountSessionManager
) : SuspendActionM {

    override suspend fun callSuspend(): Result<Unit> {
        return try {
            appLoginManager.refreshSession()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
