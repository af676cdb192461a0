package app.http.auth

import app.account.api.AccountOperations
import app.di.AccountSessionManager
import kotlinx.coroutines.runBlocking

/**
 * Checks the current account's credentials via the credential store.
 */
class TokenIntrospector(
    private val loginManager: AccountSessionManager,
    private val credentialStore: AccountOperations,
) {

    /**
     * Runs the credential store's check for the current account: sign-in is needed again when
     * its refresh token is no longer in force.
     *
     * @return true when the store reports the credentials invalid, false if there is no current account
     */
    fun shouldReauthenticate(): Boolean {
        // Without a current account the store is not called and false is returned.
        val account = loginManager.currentAccount ?: return false
        // Blocks the calling thread, an OkHttp thread when called from the authenticator, until
        // the store answers.
        return runBlocking {
            !credentialStore.isTokenValid(account)
        }
    }
}
