/*
 * Checks that AuthInterceptor puts the supplied bearer token and user agent on outgoing requests.
 * It calls the gateway's account-blocked endpoint through a plain OkHttp client that carries only
 * that interceptor.
 */
package app.api2

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.gateway.GatewayServer

class AuthInterceptorTest {

    private val gateway = GatewayServer()
    /**
     * The server starts while the test instance is built, so baseUrl is ready before any test
     * method runs.
     */
    private val baseUrl = gateway.start()

    @After
    fun stop() = gateway.shutdown()

    /**
     * The token lambda is fixed per call, so each call here tests one token value, including null.
     */
    private fun accountBlocked(token: String?): okhttp3.Response =
        OkHttpClient.Builder().addInterceptor(AuthInterceptor({ token }, "toolkit-test")).build()
            .newCall(Request.Builder().url(baseUrl + "v1/system/account-blocked").build()).execute()

    @Test
    fun sendsBearerTokenAndUserAgent() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken

        accountBlocked(token).use { assertEquals("""{"blocked":false,"deactivated":false}""", it.body!!.string()) }
        // With a null token the gateway answers 401 instead of the account-blocked JSON.
        assertEquals(401, accountBlocked(null).use { it.code })
        val recorded = gateway.takeRequest()!!
        assertEquals("toolkit-test", recorded.getHeader("User-Agent"))
        assertEquals("Bearer $token", recorded.getHeader("Authorization"))
    }
}
