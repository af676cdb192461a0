/*
 * Describes how callers read, refresh, store, move and remove an account's tokens, with each
 * operation keyed by Account.
 */
package app.account.api

import app.auth.AuthTokens
import com.melvevex.appconnect.Account
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.flow.Flow

/**
 * The signed-in accounts' stored credentials (app.auth3.OieCredentialStore). Every member but
 * revokeToken suspends; revokeToken returns a Flow instead.
 */
interface AccountOperations {
    /**
     * A null result means no tokens were returned for the account.
     */
    suspend fun getTokens(account: Account): AuthTokens?

    suspend fun deleteCredentials(account: Account, revokeTokens: Boolean)

    /**
     * Unlike the other members, this is not suspending: the outcome arrives as Boolean emissions
     * on the returned Flow.
     */
    fun revokeToken(account: Account, tokenToBeRevoked: String): Flow<Boolean>

    suspend fun isAuthenticated(account: Account): Pair<Boolean, Boolean>

    suspend fun isTokenValid(account: Account): Boolean

    suspend fun forceRefreshTokens(account: Account): AuthTokens?

    suspend fun migrateCredentials(oldAccount: Account, newAccount: Account): AuthTokens?

    suspend fun storeToken(tokenResponse: Token, account: Account): AuthTokens?

    suspend fun peekTokens(account: Account?): AuthTokens?
}
