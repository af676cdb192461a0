/*
 * Stands in for the data behind the app's web gateway: the users (credentials, tokens, blocked
 * status) and one in-memory table per collection that the areas in stubs/gateway read and write.
 */
package stubs.gateway

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class GatewayStore {

    class User(val username: String, var password: String, var blocked: Boolean = false, var deactivated: Boolean = false)

    class Tokens(val accessToken: String, val refreshToken: String, val expiresInSeconds: Long)

    private val users = ConcurrentHashMap<String, User>()
    private val accessTokens = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val tables = ConcurrentHashMap<String, MutableMap<String, MutableMap<String, Any?>>>()

    fun addUser(username: String, password: String): User = User(username, password).also { users[username] = it }

    fun user(username: String): User? = users[username]

    /** Checks the credentials; a wrong password or unknown user gets null. */
    fun signIn(username: String, password: String): Tokens? =
        users[username]?.takeIf { it.password == password }?.let { issue(it.username) }

    /** A known refresh token gets new tokens; the old access token stops working. */
    fun refresh(refreshToken: String): Tokens? {
        val username = refreshTokens.remove(refreshToken) ?: return null
        accessTokens.values.removeAll { it == username }
        return issue(username)
    }

    /** Drops every token of [username], as an expiry or a revoke would. */
    fun revoke(username: String) {
        accessTokens.values.removeAll { it == username }
        refreshTokens.values.removeAll { it == username }
    }

    fun userForToken(accessToken: String): User? = accessTokens[accessToken]?.let { users[it] }

    fun issue(username: String): Tokens {
        val tokens = Tokens(UUID.randomUUID().toString(), UUID.randomUUID().toString(), 3600)
        accessTokens[tokens.accessToken] = username
        refreshTokens[tokens.refreshToken] = username
        return tokens
    }

    /** The records of one collection (e.g. "contacts"), by id, in insertion order. */
    fun table(name: String): MutableMap<String, MutableMap<String, Any?>> =
        tables.getOrPut(name) { java.util.Collections.synchronizedMap(LinkedHashMap()) }

    /** Stores [record] under its "id" (a new one when absent) and returns it. */
    fun put(name: String, record: MutableMap<String, Any?>, idKey: String = "id"): MutableMap<String, Any?> {
        val id = record[idKey]?.toString() ?: UUID.randomUUID().toString().also { record[idKey] = it }
        table(name)[id] = record
        return record
    }
}
