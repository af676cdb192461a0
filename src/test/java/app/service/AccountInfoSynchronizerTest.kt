/*
 * Runs AccountInfoSynchronizer against a local GatewayServer. start() signs ann in, builds the API
 * client and seeds her customer row. The test then seeds the cached AccountInfo preference and
 * calls create with a footer. That call sends the organization name and address through the legacy
 * account service. The assertions read the gateway's stored customer and then the preference, so
 * they cover both what was sent and how the cache was updated.
 */
package app.service

import android.app.Application
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.api2.ApiClient
import app.compose.FooterInfo
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import com.melvevex.account.AccountInfo
import com.melvevex.account.PhysicalAddress
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The campaign footer is saved to the account: organization name and physical address, then the cached account info. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountInfoSynchronizerTest {

    private val gateway = GatewayServer()
    /**
     * Dates are read and written as RFC 3339 strings with null allowed, and AccountStatus gets its
     * own adapter; for any other type the factory returns null, so Moshi's defaults apply.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // The token is captured once, and the lambda hands it to every request the client makes.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        // Seeded with the old organization name 'Shop' and no physicalAddress, so the later values
        // can only come from the sync.
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "firstName" to "Ann",
            "lastName" to "Berg", "organizationName" to "Shop", "contactEmail" to "ann@shop.example"))
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aNewFooterAddsTheAddressAndRenamesTheOrganization() {
        val pref = AccountPreferenceFactory.accountInformationSummary(
            AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication()), moshi)
        // The cache starts with only the organization name, so any address read back later was
        // written by the sync.
        pref.set(AccountInfo(organizationName = "Shop"))
        val address = PhysicalAddress(city = "Austin", stateCode = "TX", stateName = "Texas", countryCode = "US",
            postalCode = "78701", addressLine1 = "1 Main St")
        val footer = FooterInfo("Shop & Co", address)
        assertTrue(footer.isComplete)

        // create returns a single result, read here with blockingGet; the false flag is passed as
        // it stands.
        val result = AccountInfoSynchronizer(pref, client.accountServiceLegacy).create(footer, false).blockingGet()

        assertTrue(result.isSuccess)
        val customer = gateway.store.table("customers")["ann"]!!
        assertEquals("Shop & Co", customer["organizationName"])
        // A US address is sent with its state code only.
        val sent = customer["physicalAddress"] as Map<*, *>
        assertEquals("Austin", sent["city"])
        assertEquals("TX", sent["stateCode"])
        assertNull(sent["stateName"])
        // The cached address is the whole object, stateName included, unlike the map stored at the
        // gateway.
        assertEquals(address, pref.get()!!.physicalAddress)
        assertEquals("Shop & Co", pref.get()!!.organizationName)
    }

    @Test
    fun aFooterWithoutPostalCodeIsNotComplete() {
        val address = PhysicalAddress(city = "Austin", stateCode = "TX", countryCode = "US", addressLine1 = "1 Main St")
        // The same kind of address without postalCode is not complete.
        assertFalse(FooterInfo("Shop", address).isComplete)
    }
}
