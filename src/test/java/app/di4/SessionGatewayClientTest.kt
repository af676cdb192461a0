package app.di4

import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.auth3.OieCredentialStore
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.ToolkitApplication
import com.okta.idx.kotlin.client.IdxUserDirectory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.gateway.GatewayServer
import templatepicker.signInAnn

/** The signed-in account's gateway client as the session graph builds it: its circuit breaker, and the sign-out on a refused 401. */
@RunWith(RobolectricTestRunner::class)
class SessionGatewayClientTest {
    private var answer = 404
    private var calls = 0
    private val gateway = GatewayServer().apply {
        route("POST", "v1/rise/access/client") { calls++; GatewayServer.json(answer, mapOf("error_key" to "test")) }
        start()
    }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    private fun checkAccess() = runCatching { runBlocking { app.getAppGraph()!!.accountStatus().checkAccess("14", "23.2.0") } }

    @Test
    fun rateLimitsAndServerErrorsOpenTheCircuitOtherErrorsDont() {
        signInAnn(gateway)
        repeat(100) { checkAccess() }
        checkAccess()
        assertEquals(101, calls) // a hundred 404s leave the circuit closed

        answer = 429
        repeat(49) { checkAccess() }
        answer = 503
        checkAccess() // half of the last hundred calls failed: the circuit opens
        checkAccess()
        assertEquals(151, calls) // refused without reaching the gateway
    }

    @Test
    fun revokedTokensSignTheAccountOutOnItsNextCall() {
        signInAnn(gateway)
        answer = 200
        checkAccess()
        assertEquals("ann", app.provideComponent().getAccountSelector().currentAccount?.username)

        IdxUserDirectory.current.revoke(runBlocking { OieCredentialStore(app).getTokens(Account("ann"))!!.accessToken })
        checkAccess() // a 401 whose refresh token the sign-in server no longer takes
        assertNull(app.provideComponent().getAccountSelector().currentAccount)
    }
}
