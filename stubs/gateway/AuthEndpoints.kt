/*
 * Stands in for the sign-in server's user directory: the Okta IDX and credential stand-ins
 * (stubs/auth) check credentials against the users the gateway replacement keeps, and the tokens
 * they issue, refresh, introspect and revoke are the gateway's own, so a signed-in app reaches the
 * gateway with them. A push to a user's Okta Verify waits here until approvePush (the user's tap); the
 * sign-in's poll asks here. New users sign up here (POST v1/signup, with the app's reCAPTCHA SIGNUP token): a new
 * account is on the trial plan (table "plans"), its user the owner ("user_roles").
 */
package stubs.gateway

import com.okta.idx.kotlin.client.IdxUserDirectory
import com.okta.idx.kotlin.dto.IdxAuthenticator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object AuthEndpoints : GatewayArea {

    /** Users with a second factor: username → the one-time code their email receives. */
    val secondFactorCodes = ConcurrentHashMap<String, String>()

    /** Users enrolled in more factors: username → the code each accepts (SMS, Okta Verify TOTP; a PUSH has none). */
    val factors = ConcurrentHashMap<String, Map<IdxAuthenticator.Method, String?>>()

    /** A push challenge sent to a user's Okta Verify: pending until the user approves it; [polls] counts the app's asks. */
    class PushChallenge {
        @Volatile var approved = false
        val polls = AtomicInteger()
    }

    /** The push challenge last sent to each user. */
    val pushChallenges = ConcurrentHashMap<String, PushChallenge>()

    /** The user approves the pending push on their device (as the tap in Okta Verify does); false when none waits. */
    fun approvePush(username: String): Boolean =
        pushChallenges[username]?.takeIf { !it.approved }?.also { it.approved = true } != null

    override fun register(server: GatewayServer) {
        val store = server.store
        PasswordRangeServer.start() // the breached-password check's own host
        // Refresh token → username, for the tokens issued through sign-in.
        val refreshTokens = ConcurrentHashMap<String, String>()
        fun issue(username: String) = store.issue(username).also { refreshTokens[it.refreshToken] = username }
            .let { it.accessToken to it.refreshToken }

        // Sign-up: a new user with the posted password (the one sign-in then checks) and details.
        server.route("POST", "v1/signup", public = true) { call ->
            val form = Json.readObject(call.body)
            val username = form["username"] as? String
            val password = form["password"] as? String
            when {
                username.isNullOrBlank() || password.isNullOrBlank() -> GatewayServer.json(400, mapOf("error_key" to "signup.invalid"))
                // the app's reCAPTCHA client hands out a token for the SIGNUP action; a sign-up without one is refused
                form["recaptchaAction"] != "signup" || (form["recaptchaToken"] as? String).isNullOrBlank() ->
                    GatewayServer.json(400, mapOf("error_key" to "signup.recaptcha.invalid"))
                store.user(username) != null -> GatewayServer.json(409, mapOf("error_key" to "signup.email.exists"))
                else -> {
                    store.addUser(username, password)
                    store.put("customers", (form - "password").toMutableMap(), idKey = "username")
                    // a new account starts on the 60-day trial, its user the account's owner
                    store.put("plans", mutableMapOf("id" to username, "owner" to username, "status" to "T",
                        "campaignTypesAvailable" to listOf(1), "trialExpirationDate" to java.time.Instant.now().plus(java.time.Duration.ofDays(60)).toString(),
                        "planGroupId" to 7, "currentPlan" to mapOf("id" to 12, "type" to "TRIAL", "description" to "Free trial")))
                    store.put("user_roles", mutableMapOf("owner" to username, "roleId" to 1, "roleName" to "account_owner"))
                    GatewayServer.json(201, mapOf("oauth2_token" to issue(username).first))
                }
            }
        }

        IdxUserDirectory.current = object : IdxUserDirectory {
            override fun checkPassword(username: String, password: String) = store.user(username)?.password == password
            override fun secondFactorCode(username: String): String? = secondFactorCodes[username]
            override fun factors(username: String) = AuthEndpoints.factors[username].orEmpty()
            override fun sendPush(username: String) { pushChallenges[username] = PushChallenge() }
            override fun pushApproved(username: String): Boolean =
                pushChallenges[username]?.also { it.polls.incrementAndGet() }?.approved == true
            override fun issueTokens(username: String) = issue(username)

            override fun refresh(refreshToken: String): Pair<String, String>? {
                val username = refreshTokens.remove(refreshToken) ?: return null
                return store.refresh(refreshToken)?.also { refreshTokens[it.refreshToken] = username }
                    ?.let { it.accessToken to it.refreshToken }
            }

            override fun isActive(refreshToken: String): Boolean =
                refreshTokens[refreshToken]?.let { store.user(it) }?.let { !it.deactivated } == true

            override fun revoke(token: String) {
                val username = refreshTokens[token] ?: store.userForToken(token)?.username ?: return
                store.revoke(username)
                refreshTokens.values.removeAll { it == username }
            }
        }
    }
}
