/*
 * Exercises the account's sender addresses and account details against a local stub gateway with
 * one signed-in user. Each test starts the gateway, signs in and builds an API client and account
 * preferences. It then seeds rows with addEmail or put, runs one use case with blockingGet and
 * checks both the returned value and what was kept locally. The tests show that each use case
 * writes through to preferences as well as returning its result.
 */
package app.account2

import android.app.Application
import app.api2.ApiClient
import app.di.AccountPrefs
import app.gateway.account.ConfirmStatus
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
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

/** The account's sender addresses and details: add and verify an address, sync the list, read the account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountEmailsTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    /**
     * Dates travel as RFC 3339 strings; nullSafe lets an absent date decode to null instead of
     * failing.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
    private lateinit var prefs: AccountPreferences

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        prefs = AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = gateway.shutdown()

    private fun addEmail(address: String, status: String) = gateway.store.put("account_emails", mutableMapOf(
        "emailId" to address.length.toLong(), "emailAddress" to address, "confirmStatus" to status,
        "roles" to listOf("CONTACT"), "owner" to "ann"), "emailId")

    @Test
    fun aNewSenderAddressIsAddedAndGetsAVerificationLetter() {
        val userPrefs = AccountPrefs(moshi, prefs)

        // The new address comes back unconfirmed, as the gateway has only sent a letter so far.
        val email = AccountEmailRepository(client.accountServiceLegacy, userPrefs).startTask("news@shop.example").blockingGet().getOrThrow()

        assertEquals("news@shop.example" to ConfirmStatus.UNCONFIRMED, email.emailAddress to email.confirmStatus)
        // The gateway records one verification letter per added address, keyed to that address.
        assertEquals(listOf("news@shop.example"), gateway.store.table("verification_letters").values.map { it["emailAddress"] })
        // The repository also keeps the added address in the preferences' recipients, so the list
        // is current without a sync.
        assertEquals(listOf("news@shop.example"), userPrefs.recipients.map { it.emailAddress })
    }

    @Test
    fun theStoredAddressesFollowTheGatewaysList() {
        addEmail("owner@shop.example", "CONFIRMED")
        addEmail("new@shop.example", "UNCONFIRMED")
        val stored = AccountPreferenceFactory.accountEmails(prefs, moshi)

        AccountEmailsSyncer(client.accountServiceLegacy, stored).invoke().blockingGet().getOrThrow()

        // The stored list follows the gateway's order, seeded owner first, along with each
        // address's confirm status.
        assertEquals(listOf("owner@shop.example" to ConfirmStatus.CONFIRMED, "new@shop.example" to ConfirmStatus.UNCONFIRMED),
            stored.get().map { it.emailAddress to it.confirmStatus })
    }

    @Test
    fun theAccountsDetailsAreReadAndKeptForTheSettingsScreen() {
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "organizationName" to "Ann's Shop",
            "firstName" to "Ann", "contactEmail" to "owner@shop.example", "customerId" to 42, "createdOn" to 1_700_000_000_000L))
        val userPrefs = AccountPrefs(moshi, prefs)

        val info = AccountInfoProvider(client.accountServiceLegacy, userPrefs).invoke().blockingGet().getOrThrow()

        // customerId is seeded as an Int but read back as 42L, and createdOn, given as epoch
        // millis, comes back unchanged through Date.time.
        assertEquals(listOf("Ann's Shop", "Ann", 42L, 1_700_000_000_000L),
            listOf(info.organizationName, info.firstName, info.accountId, info.accountCreatedOn?.time))
        // The provider also keeps the details in the account preferences for the settings screen.
        assertEquals("Ann's Shop", userPrefs.getAccountInfo()?.organizationName)
    }
}
