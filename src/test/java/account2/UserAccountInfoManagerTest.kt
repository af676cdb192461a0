/*
 * Tests the scope and allowance checks of UserAccountInfoManager and its brand-colour saving
 * against a gateway server. Setup grants ann a single privilege, signs her in and builds an
 * AccountState from preferences bound to her account. The manager is built over that state, the
 * API client and a session manager. Privileges and brand assets are written in the background, so
 * two tests poll the state before asserting, while fetchAccess is read on demand with blockingGet.
 */
package account2

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.account.FeaturePermission
import app.accounts.AccountStore
import app.accounts.AccountPrefs as StoredAccounts
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.link.Color2
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.text.CampaignScopes
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import ixvitra.BrandColorsProvider
import ixvitra.LanreZoAssetsProvider
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources2.RecentSavedList
import stubs.gateway.GatewayServer

/** The role scopes and feature allowances the screens check through UserAccountInfoManager (PermissionChecker). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAccountInfoManagerTest {

    private val gateway = GatewayServer()
    /**
     * Dates are read as RFC 3339 strings and AccountStatus goes through AccountStatusAdapter. The
     * factory returns null for any other type, which leaves that type to Moshi's own adapters.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private lateinit var manager: UserAccountInfoManager
    private lateinit var state: AccountState

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // Only "campaign:send" is granted, so the send scope should pass and the delete scope
        // should fail.
        gateway.store.put("privileges", mutableMapOf("id" to "p1", "owner" to "ann", "privilegeId" to 1, "privilegeName" to "campaign:send"))
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        val app = RuntimeEnvironment.getApplication()
        val prefs = AccountPreferences(Account("ann"), app)
        // Each preference comes from the factory bound to ann's preferences; entitlements and
        // assets also need moshi.
        val f = AccountPreferenceFactory
        state = AccountState(f.accountStatus(prefs, moshi), f.accountInformationSummary(prefs, moshi), f.accountEmails(prefs, moshi),
            f.privileges(prefs), f.entitlements(prefs, moshi), f.lanreZoAssets(prefs, moshi))
        // The accounts store uses its own "accounts" shared preferences. It is imported as
        // StoredAccounts because its name clashes with app.di.AccountPrefs.
        val session = AccountSessionManager(AccountStore(StoredAccounts(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi)), client.accountBlockedApi)
        manager = UserAccountInfoManager(session, AccountPrefs(moshi, prefs), state, client.accountServiceLegacy, client.accountApi,
            CompositeAnalytics(), CompositeConfigSource(emptyList()), state.lanreZoAssetsPref,
            BrandColorsProvider(client.lanreZoService), LanreZoAssetsProvider(client.lanreZoService))
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun onlyTheScopesTheGatewayGrantsPass() {
        // This waits up to 5 s, checking every 20 ms, for the privileges to arrive. After the
        // deadline it asserts anyway, so a slow load fails the test instead of hanging it.
        val deadline = System.currentTimeMillis() + 5000
        while (state.privileges.get().isNullOrEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertEquals(true to false, manager.hasScope(CampaignScopes.sendScope) to manager.hasScope(CampaignScopes.deleteScope))
    }

    @Test
    fun aFeatureWithoutAnAllowanceHasNoneLeft() {
        // The entitlement is stored after the manager is built, so this test passes only if
        // fetchAccess reads it from the gateway when called.
        gateway.store.put("entitlements", mutableMapOf("id" to "e1", "owner" to "ann", "feature" to "SMS", "activity" to "SEND",
            "available" to true, "allowed" to true, "remaining" to 3))

        assertEquals(3.0, manager.fetchAccess(FeaturePermission("SMS", "SEND")).blockingGet().getOrThrow(), 0.0)
        // AI/WRITE has no entitlement row and yields 0.0 rather than a failure.
        assertEquals(0.0, manager.fetchAccess(FeaturePermission("AI", "WRITE")).blockingGet().getOrThrow(), 0.0)
    }

    @Test
    fun colorsSavedToTheBrandKitAreStoredThereAndKept() {
        // Colours are ARGB longs; they are expected to be stored as lowercase #rrggbb with alpha
        // dropped, so 0xFFAABBCC becomes "#aabbcc".
        manager.showItems(RecentSavedList.Tab.Saved, listOf(Color2(0xFF112233), Color2(0xFFAABBCC)))
        val deadline = System.currentTimeMillis() + 5000
        // This waits, as in the scope test, until the saved assets reach the local preference.
        while (state.lanreZoAssetsPref.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The gateway keeps brand assets under the owner "ann", and the same list must appear in
        // the local preference.
        assertEquals(listOf("#112233", "#aabbcc"), gateway.store.table("brand_assets").getValue("ann")["colors"])
        assertEquals(listOf("#112233", "#aabbcc"), state.lanreZoAssetsPref.get()?.colors)
    }
}
