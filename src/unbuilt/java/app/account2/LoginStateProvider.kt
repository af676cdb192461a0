/*
 * Returns the session manager's current account session state when called.
 */
package app.account2

import app.di.AccountSessionManager

class LoginStateProvider(
    private val accountLoginManager: AccountSessionManager,
) : SuspendActionI {

    override suspend fun callSuspend(): AccountSession.State = accountLoginManager.currentAccount
}
