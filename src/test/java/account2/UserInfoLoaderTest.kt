/*
 * Tests that UserInfoLoader fetches the signed-in user's profile and role from a gateway server
 * and keeps the profile in the account's preferences. Setup signs ann in and builds an API client
 * that carries her token. The test stores the gateway records, invokes the loader, blocks for its
 * result and checks both the returned info and the stored copy.
 */
package account2

import android.app.Application
import app.account.AccountRole
import app.api2.ApiClient
import app.di.AccountPrefs
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The home screen's greeting: the signed-in user's name and role, loaded and kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserInfoLoaderTest {

    private val gateway = GatewayServer()
    private val moshi = Moshi.Builder().build()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun theUsersNameAndRoleAreLoadedAndKept() {
        // The profile record is keyed by id "ann", the signed-in user.
        gateway.store.put("user_profiles", mutableMapOf("id" to "ann", "username" to "ann", "firstName" to "Ann",
            "lastName" to "Berg", "status" to "ENABLED", "userUuid" to "u-1"))
        val prefs = AccountPrefs(moshi, AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication()))
        val loader = UserInfoLoader(prefs, client.accountServiceLegacy)

        // The role is stored after the loader is built, so it is read when the loader is invoked,
        // not when it is created.
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 1, "roleName" to "account_owner"))
        // blockingGet waits for the loader's result, and getOrThrow rethrows if that result holds
        // a failure.
        val info = loader().blockingGet().getOrThrow()

        assertEquals(listOf<Any?>("Ann", "Berg", AccountRole.fromCode(1)), listOf(info.firstName, info.lastName, info.role))
        // Reading firstName back from prefs shows that the loader also saved the info it returned.
        assertEquals("Ann", prefs.getBasicUserInfo()?.firstName)
    }
}
