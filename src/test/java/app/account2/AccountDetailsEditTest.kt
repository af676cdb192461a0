/*
 * Drives the account details jobs against a local stub gateway with one signed-in test user.
 * Before each test the gateway starts, the user signs in, an API client is built with a token
 * supplier returning that sign-in's token, and a customer row with the organization name is
 * seeded. After each test the gateway shuts down. One test loads the profile and level and checks
 * the cached user. The other renames the user and the organization and checks the gateway tables
 * and the cache.
 */
package app.account2

import android.app.Application
import app.account.Level
import app.api2.ApiClient
import app.provider.AccountPreferenceFactory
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

/** The account details screen's jobs: load the user's profile and level, rename the user and the organization. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDetailsEditTest {

    private val gateway = GatewayServer()
    private val moshi = Moshi.Builder().build()
    private lateinit var client: ApiClient
    private lateinit var prefs: AccountPreferences

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // Logging is off and log messages are dropped; the moshi instance has no extra adapters.
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        prefs = AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication())
        // Seeded for every test: the row keyed by the user id that holds the organization name
        // both tests read or change.
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "organizationName" to "Ann's Shop", "createdOn" to 0L))
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun theProfileCarriesTheOrganizationTheConfirmedAddressAndTheLevel() {
        // A confirmed address owned by the user; the test expects it to turn profile.verified
        // true.
        gateway.store.put("account_emails", mutableMapOf("emailId" to 7L, "emailAddress" to "ann@shop.example",
            "confirmStatus" to "CONFIRMED", "roles" to emptyList<String>(), "owner" to "ann"), "emailId")
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 3, "roleName" to "account_manager"))
        val cached = AccountPreferenceFactory.basicLoggedInUser(prefs, moshi)

        // Invoking the aggregator gives a single; blockingGet waits for it, and getOrThrow turns a
        // failed result into a thrown error that fails the test.
        val (profile, level) = AccountInfoAggregator(cached, client.accountServiceLegacy)().blockingGet().getOrThrow()

        assertEquals(listOf<Any?>("Ann's Shop", true, Level.LevelThree), listOf(profile.organizationName, profile.verified, level))
        // The load also writes the user into the cached preference, including the uuid the gateway
        // returns.
        assertEquals("uuid-ann", cached.get()?.userUuid)
    }

    @Test
    fun renamingTheUserAndTheOrganizationReachesTheGatewayAndTheCache() {
        val cached = AccountPreferenceFactory.basicLoggedInUser(prefs, moshi)
        // Run first so the cache holds a user before the rename; the assertion on the cache below
        // then reads what the rename changed.
        AccountInfoAggregator(cached, client.accountServiceLegacy)().blockingGet().getOrThrow()

        UserNameUpdater(cached, client.accountServiceLegacy).startTask("Anna", "Berg").blockingGet().getOrThrow()
        OrganizationNameUpdater(client.accountServiceLegacy).startTask("Berg & Co").blockingGet().getOrThrow()

        // The user's name lives in the profile row and the organization in the customer row, both
        // keyed by the user id, so two separate updates are needed.
        assertEquals(listOf("Anna", "Berg"), gateway.store.table("user_profiles").getValue("ann").let { listOf(it["firstName"], it["lastName"]) })
        assertEquals("Anna" to "Berg", cached.get()?.let { it.firstName to it.lastName })
        assertEquals("Berg & Co", gateway.store.table("customers").getValue("ann")["organizationName"])
    }
}
