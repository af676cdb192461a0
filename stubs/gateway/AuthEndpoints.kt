/*
 * Stands in for the sign-in server's user directory: the Okta IDX stand-in (stubs/auth) checks
 * credentials against the users the gateway replacement keeps, and the access tokens it issues are
 * the gateway's own, so a signed-in app reaches the gateway with them.
 */
package stubs.gateway

import com.okta.idx.kotlin.client.IdxUserDirectory

object AuthEndpoints : GatewayArea {
    override fun register(server: GatewayServer) {
        val store = server.store
        IdxUserDirectory.current = object : IdxUserDirectory {
            override fun checkPassword(username: String, password: String) = store.user(username)?.password == password
            override fun secondFactorCode(username: String): String? = null
            override fun issueAccessToken(username: String) = store.issue(username).accessToken
        }
    }
}
