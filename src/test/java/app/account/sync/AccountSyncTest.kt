/*
 * Tests the account sync and the library usage sync against a gateway server. Setup signs ann in
 * and builds one client carrying her token. The account test seeds customer, role, plan and domain
 * records, wires AccountSyncUseCase to preferences bound to ann's account and a DrasaRelService
 * backed by a DataStore file, runs the sync on the calling thread, and then reads each preference
 * back. The library test seeds one file and checks the stored byte counts.
 */
package app.account.sync

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import analytics.CompositeAnalytics
import app.account.AccountRole
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.library.upload.UploadRepository
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Proxy
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The account sync: the account's details, user, addresses, plan and sender domains are read and kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSyncTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    /**
     * Dates are parsed as RFC 3339 strings and AccountStatus goes through its own adapter; without
     * that adapter, the status preference could not be stored.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()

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
    fun theAccountSyncKeepsWhatTheGatewayHoldsForTheAccount() {
        // createdOn is epoch milliseconds; organizationName is what the sync must keep.
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "organizationName" to "Ann's Shop",
            "firstName" to "Ann", "contactEmail" to "owner@shop.example", "customerId" to 42, "createdOn" to 1_700_000_000_000L))
        // Role 2, account_manager, should come back as AccountRole.AccountManager.
        gateway.store.put("user_roles", mutableMapOf("owner" to "ann", "roleId" to 2, "roleName" to "account_manager"))
        // The trial expires five days from now, so the stored status must be a Trial.
        gateway.store.put("plans", mutableMapOf("id" to "ann", "owner" to "ann", "status" to "T",
            "campaignTypesAvailable" to listOf(1), "trialExpirationDate" to Instant.now().plus(5, ChronoUnit.DAYS).toString(),
            "trialEndDate" to null, "planGroupId" to 7, "currentPlan" to mapOf("id" to 12, "type" to "TRIAL", "description" to null)))
        // A CC subdomain alone counts for the first group only while the CC-send flag is on; here it is off.
        gateway.store.put("domain_keys", mutableMapOf("owner" to "ann", "from" to null, "selector" to "s1", "dnsChecks" to emptyList<Any>(),
            "isEmailProviderDomain" to false, "domain" to "shop.example", "isPassingDnsCheck" to true, "dmarcStatus" to null,
            "status" to "ENABLED", "type" to "CC_SUBDOMAIN_ACCOUNT", "eligibleForCnameAccountSetup" to null, "matchingWebsiteDomain" to null))
        val app = RuntimeEnvironment.getApplication()
        val prefs = AccountPreferences(Account("ann"), app)
        // mkdirs comes first because the DataStore file is placed inside this directory.
        val dir = File(app.cacheDir, "drasarel").apply { mkdirs() }
        // An empty AllAccountInfo object relies on the interface's defaults for all of its
        // members.
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(dir, "s.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        val accountInfo = AccountPreferenceFactory.accountInformationSummary(prefs, moshi)
        val user = AccountPreferenceFactory.basicLoggedInUser(prefs, moshi)
        val status = AccountPreferenceFactory.accountStatus(prefs, moshi)
        val group = AccountPreferenceFactory.emailAuthGroupKey(prefs)
        val sync = AccountSyncUseCase(client.accountServiceLegacy, client.accountApi, client.lanreZoService, accountInfo, user,
            status, AccountPreferenceFactory.accountEmails(prefs, moshi), AccountPreferenceFactory.lanreZoAssets(prefs, moshi),
            AccountPreferenceFactory.entitlements(prefs, moshi), group, CompositeAnalytics(), drasaRel)

        // The trampoline scheduler runs the sync on the test thread, so blockingFirst returns only
        // after every write; true means the sync succeeded.
        assertEquals(true, sync.syncAccount(Schedulers.trampoline()).blockingFirst())

        assertEquals("Ann's Shop", accountInfo.get()?.organizationName)
        assertEquals(AccountRole.AccountManager, user.get()?.role)
        assertTrue(status.get() is AccountStatus.Trial)
        // With CC-send off, the single CC subdomain record puts the account in Group2.
        assertEquals(GroupLevel.Group2.level, group.get())
    }

    @Test
    fun theLibraryUsageSyncKeepsTheBytesUsedAndLeft() {
        // One 1234-byte file is the whole library, so the used bytes must come out as exactly
        // 1234.
        gateway.store.put("library_files", mutableMapOf("id" to "7", "name" to "logo.png", "size" to 1234L))
        val app = RuntimeEnvironment.getApplication()
        val userPrefs = AccountPrefs(moshi, AccountPreferences(Account("ann"), app))
        // The last two collaborators are proxies that throw on any call, so the test fails if the
        // usage sync touches them.
        val library = UploadRepository(app, client.libraryApi, client.quaneTorApi, userPrefs, unused(), unused())

        assertEquals(true, LibraryInfoSync(client.libraryApi, library).syncLibraryInfo(null).blockingFirst())

        assertEquals(1234L, userPrefs.libraryBytesUsed)
        // Only a positive amount is asserted for the bytes still available.
        assertTrue(userPrefs.libraryBytesAvail > 0)
    }

    /** Collaborators the usage sync never reaches. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("${m.name} not expected") } as T
}
