/*
 * Lets each request proceed first, then inspects 401 and 403 responses for the construction-time
 * account and decides whether to force a logout; the response itself is always returned unchanged.
 * A 401 triggers a credential-store validity check. A 403 first fetches blocked status and logs
 * out as blocked or deactivated, or else falls back to the validity check. Every forced logout
 * sets accountBlocked, after which responses pass straight through. A process-wide lock with a
 * re-check of that flag keeps concurrent failures in one instance from each triggering a logout.
 */
package app.http.auth

import app.account.api.AccountOperations
import app.di.AccountSessionManager
import app.di.AuthError
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(
    private val loginManager: AccountSessionManager,
    private val accessTokens: AccessTokenCache,
    private val credentialStore: AccountOperations,
) : Interceptor {

    /**
     * Once true, intercept returns every response without any checks; nothing in this class sets
     * it back to false.
     */
    private var accountBlocked = false

    companion object {
        const val MAX_RETRIES = 8

        /**
         * Companion-level, so all AuthInterceptor instances share this one lock.
         */
        private val LOCK = Object()
    }

    private val excludedPaths = listOf("v1/socialreach/profiles", "v1/socialreach/v2/connections/")

    /**
     * Read once when the interceptor is constructed, and used for every request afterwards.
     */
    private val account = loginManager.currentAccount

    private fun getAccessToken(account: Account): String? {
        return accessTokens.getAccessToken(account)
    }

    /**
     * Checks credential validity and logs out if invalid.
     *
     * @param account Account requiring re-authentication
     * @param code HTTP response code
     */
    private fun requestReauthentication(account: Account, code: Int) : Boolean {
        // runBlocking holds the calling thread until the store answers; the method returns true
        // only when it forced a logout.
        val isValidCredential = runBlocking { credentialStore.isTokenValid(account) }
        if (!isValidCredential) {
            accountBlocked = true
            loginManager.forceLogout(account, authError = AuthError.TokensExpired)
            return true
        }
        return false
    }

    /**
     * Returns true when the request carried no Authorization header or carried the current token.
     */
    private fun needsTokenRefresh(response: Response, currentAccessToken: String?): Boolean {
        if (currentAccessToken == null) return false
        val responseAccessToken = response.request.header("Authorization")
        // The comparison includes the "Bearer " prefix and ignores case. Example: with current
        // token abc, the header "Bearer ABC" gives true. The header "Bearer old" gives false,
        // because the token changed after the request was sent, so no logout follows.
        if (responseAccessToken == null || responseAccessToken.equals("Bearer $currentAccessToken", ignoreCase = true)) {
            return true
        }
        return false
    }

    /**
     * Checks if the request URL matches any excluded path and should bypass auth handling.
     */
    private fun isExcludedRequest(request: Request): Boolean {
        val url = request.url.toString()
        return excludedPaths.any { path -> url.contains(path) }
    }

    /**
     * Intercept the request/response, detect authentication errors, and trigger logout if necessary.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        account ?: return response
        if (accountBlocked) return response

        val accessToken = getAccessToken(account)
        // When no token is available, execution also falls through to the status checks.
        if (accessToken != null && !needsTokenRefresh(response, accessToken)) {
            return response
        }

        when (response.code) {
            401 -> {
                // Just Credentials expired or not authorized.
                if (isExcludedRequest(request)) return response

                // The flag is re-checked under the lock, so a second 401 that arrives while
                // another thread is logging out skips a repeat check and logout.
                return synchronized(LOCK) {
                    if (!accountBlocked) {
                        requestReauthentication(account, response.code)
                    }
                    response
                }
            }
            403 -> {
                // Credentials invalid, or user blocked / or deactivated.
                if (request.url.toString().contains("v1/system/account-blocked")) {
                    return response
                }

                return synchronized(LOCK) {
                    if (!accountBlocked) {
                        val blockedStatus = loginManager.fetchBlockedStatus()
                        // Without a blocked status, the code falls back to the same validity check
                        // used for a 401.
                        if (blockedStatus == null) {
                            requestReauthentication(account, -1)
                        } else {
                            when {
                                // If both flags are set, blocked is handled first, so the user is
                                // logged out with UserBlocked.
                                blockedStatus.blocked -> {
                                    accountBlocked = true
                                    loginManager.forceLogout(account, R.string.service_unavailable_error_msg, AuthError.UserBlocked)
                                }
                                blockedStatus.deactivated -> {
                                    accountBlocked = true
                                    loginManager.forceLogout(account, authError = AuthError.UserDeactivated)
                                }
                                else -> {
                                    requestReauthentication(account, response.code)
                                }
                            }
                        }
                    }
                    response
                }
            }
            else -> {
                // Status codes other than 401 and 403 get no auth handling.
                return response
            }
        }
    }
}
