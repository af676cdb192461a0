/*
 * Caches access tokens in memory per account key and returns only the access-token string. An
 * entry is reloaded from the credential store when it is missing or expires within 60 seconds. A
 * null result from the store is returned but not cached, and any exception is logged and turned
 * into null.
 */
package app.http.auth

import app.account.api.AccountOperations
import app.auth.AuthTokens
import app.util2.AppLog
import com.melvevex.appconnect.Account
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking

class AccessTokenCache(
    private val credentialStore: AccountOperations,
) {

    /**
     * Keyed by account.getAccountKey(); a concurrent map lets several calling threads read and
     * replace entries at the same time.
     */
    private val tokenMap = ConcurrentHashMap<String, AuthTokens>()

    // Load token from cache, or from the credential store when missing or expiring.   If error, return null.
    private fun loadCachedToken(account: Account): AuthTokens? = runBlocking {
        try {
            val accountKey = account.getAccountKey()

            val cachedToken = tokenMap[accountKey]
            if (cachedToken == null || cachedToken.isExpiringWithin(Duration.ofSeconds(60))) {
                val tokens = credentialStore.getTokens(account)
                tokens?.let {
                    tokenMap[accountKey] = it
                }
                tokens
            } else {
                cachedToken
            }
        } catch (exception: Exception) {
            AppLog.logErrorWithException(exception, "Failed to get OIE access token")
            null
        }
    }

    fun getAccessToken(account: Account): String? {
        val authTokens: AuthTokens? = loadCachedToken(account)
        return authTokens?.accessToken
    }
}
