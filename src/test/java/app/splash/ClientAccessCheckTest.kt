/*
 * Checks CheckClientAccessUseCase over ClientAccessRepositoryImpl against the gateway replacement.
 * check() signs a user in, builds an API client and returns the restriction the use case reports
 * for the given app and OS versions. The test rewrites the gateway's client_access record between
 * calls to reach allowed, app-upgrade and OS-blocked outcomes.
 */
package app.splash

import app.api2.ApiClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.gateway.GatewayServer

/** The launch access check the splash router runs for the signed-in account, through the app's repository. */
class ClientAccessCheckTest {

    /**
     * The gateway starts as the field is built, giving one gateway per test instance, and stop
     * shuts it down.
     */
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    private fun check(appVersion: String, osVersion: String): AccessRestriction {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val moshi = Moshi.Builder().build()
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        val useCase = CheckClientAccessUseCase(ClientAccessRepositoryImpl(client.clientAccessApi, moshi))
        // The use case takes the OS version first, while check() takes the app version first.
        return runBlocking { useCase.checkAccess(osVersion, appVersion).getOrThrow() }
    }

    @Test
    fun versionsBelowTheGatewaysMinimumAskForAnUpgradeOrBlock() {
        // With no client_access record, the gateway allows access.
        assertEquals(AccessRestriction.Allowed, check("23.2.0", "14"))

        // With a minimum app version of 23.10, version 23.2.0 falls below it because the middle
        // segments compare as numbers (2 < 10), while 23.10.1 passes.
        gateway.store.put("client_access", mutableMapOf("id" to "minimum", "appVersion" to "23.10", "upgradeUrl" to "https://store.example/app"))
        assertEquals(AccessRestriction.AppUpgradeRequired("23.10", "https://store.example/app"), check("23.2.0", "14"))
        assertEquals(AccessRestriction.Allowed, check("23.10.1", "14"))

        gateway.store.put("client_access", mutableMapOf("id" to "minimum", "appVersion" to "1", "osVersion" to "15", "status" to "BLOCKED"))
        // A BLOCKED record with OS version 15 turns "14 beta" into OsUpdateBlocked, so an OS
        // version with a suffix still reads as below 15.
        assertEquals(AccessRestriction.OsUpdateBlocked("15"), check("23.2.0", "14 beta"))
    }
}
