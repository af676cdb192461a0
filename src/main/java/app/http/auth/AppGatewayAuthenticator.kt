/*
 * OkHttp calls this authenticator with a response that needs authentication, and returning null
 * tells OkHttp to give up and deliver that response. Excluded URLs and a missing current account
 * return null at once. Repeated attempts, or the introspector reporting invalid credentials, force
 * a logout with TokensExpired. Otherwise the original request is rebuilt with a Bearer token from
 * AccessTokenCache and sent again.
 */
package app.http.auth

import app.di.AccountSessionManager
import app.di.AuthError
import app.util2.AppLog
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Handles 401 authentication failures by refreshing tokens and retrying requests.
 */
class AppGatewayAuthenticator(
    private val loginManager: AccountSessionManager,
    private val accessTokens: AccessTokenCache,
    private val introspectTokens: TokenIntrospector,
) : Authenticator {

    /**
     * Matched as substrings anywhere in the full URL string, so hosts, paths or query strings
     * containing these fragments are all excluded.
     */
    private val excludedPaths = listOf("v1/socialreach/profiles", "v1/socialreach/v2/connections/")

    /**
     * Checks if the request URL matches any excluded path and should bypass auth handling.
     */
    private fun isExcludedRequest(request: Request): Boolean {
        val url = request.url.toString()
        return excludedPaths.any { path -> url.contains(path) }
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        AppLog.warn(" ⚠️AppGatewayAuthenticator.authenticate() : ${response.request.url} : http code: ${response.code}")

        if (isExcludedRequest(response.request)) {
            AppLog.warn(" ⚠️AppGatewayAuthenticator.authenticate() : excluded : ${response.request.url} : http code: ${response.code}")
            return null
        }

        val account = loginManager.currentAccount ?: return null

        // countPriorResponses includes this response, so the third response in a chain (two
        // earlier attempts) already reaches the limit.
        if (response.countPriorResponses() >= 3 || introspectTokens.shouldReauthenticate()) {
            // Force logout if too many retries or tokens should be reauthenticated.
            loginManager.forceLogout(
                account,
                authError = AuthError.TokensExpired,
            )
            return null
        }

        val newToken = accessTokens.getAccessToken(account) ?: return null
        return response.request.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }
}
