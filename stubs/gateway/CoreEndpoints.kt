/*
 * Stands in for the web gateway's core endpoints (part "core"): the account-blocked check that
 * app.account3.AccountBlockedApi and app.http.auth.AuthInterceptor call, and the token grant and
 * refresh that the sign-in stand-in and the 401 authenticator go through, and the launch access check
 * (app.splash.ClientAccessRepositoryImpl) against the minimum versions a test or run stores in table
 * "client_access" under "minimum" (none stored: any version is let in) and the signed-in account's plan.
 */
package stubs.gateway

import java.net.URLDecoder

object CoreEndpoints : GatewayArea {
    override fun register(server: GatewayServer) {
        // Answers for the signed-in user even when blocked, so the app can tell why it got a 403.
        server.route("GET", "v1/system/account-blocked", public = true) { call ->
            val user = call.request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { call.store.userForToken(it) }
                ?: return@route GatewayServer.json(401, mapOf("error_key" to "unauthorized"))
            GatewayServer.json(200, mapOf("blocked" to user.blocked, "deactivated" to user.deactivated))
        }
        // OAuth-style form post: grant_type=password (username, password) or refresh_token.
        server.route("POST", "oauth2/v1/token", public = true) { call ->
            val form = call.body.split('&').filter { '=' in it }.associate {
                val (k, v) = it.split('=', limit = 2); k to URLDecoder.decode(v, "UTF-8")
            }
            val tokens = when (form["grant_type"]) {
                "password" -> call.store.signIn(form["username"].orEmpty(), form["password"].orEmpty())
                "refresh_token" -> call.store.refresh(form["refresh_token"].orEmpty())
                else -> null
            } ?: return@route GatewayServer.json(400, mapOf("error" to "invalid_grant"))
            GatewayServer.json(200, mapOf("access_token" to tokens.accessToken, "refresh_token" to tokens.refreshToken,
                "token_type" to "Bearer", "expires_in" to tokens.expiresInSeconds))
        }
        // Below a stored minimum, or with the signed-in account's plan ended (trial over "E" or cancelled "C", its
        // record in table "plans"), the answer is a 403 carrying the decision.
        server.route("POST", "v1/rise/access/client") { call ->
            val request = Json.readObject(call.body)
            val minimum = call.store.table("client_access")["minimum"].orEmpty()
            val planUpgradeRequired = call.store.table("plans")[call.user!!.username]?.get("status") in setOf("E", "C")
            val below = { asked: Any?, least: Any? ->
                least != null && app.splash.compareVersions(asked?.toString().orEmpty(), least.toString()) < 0
            }
            if (!planUpgradeRequired && !below(request["osVersion"], minimum["osVersion"]) &&
                !below(request["appVersion"], minimum["appVersion"])) return@route GatewayServer.json(200, emptyMap<String, Any>())
            GatewayServer.json(403, mapOf(
                "status" to (minimum["status"] ?: "UPGRADE_REQUIRED"),
                "minimumRequiredVersion" to mapOf("appVersion" to (minimum["appVersion"] ?: "0"), "osVersion" to minimum["osVersion"]),
                "planUpgradeRequired" to planUpgradeRequired,
                "upgradeUrl" to (minimum["upgradeUrl"] ?: ""),
            ))
        }
    }
}
