/*
 * Checks the results AccountSessionManager reports against a local stub gateway: no account,
 * tokens that don't work, success, a blocked or deactivated user, and signing out. The stub starts
 * while the test instance is built and is shut down after each test. The request interceptor reads
 * the token field on every call, so assigning it mid-test changes what later requests send. The
 * blocked and deactivated flags live on the stub's user object, so toggling them changes the
 * gateway's next answer. A second test checks which restrictions require signing out when the user
 * declines them.
 */
package app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account3.AccountBlockedApi
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.AuthInterceptor
import com.melvevex.appconnect.Account
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.gateway.GatewayServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSessionManagerTest {

    private val gateway = GatewayServer()
    private val baseUrl = gateway.start()
    /**
     * Null until the test signs in; read lazily by the interceptor.
     */
    private var token: String? = null

    @After
    fun stop() = gateway.shutdown()

    private fun manager(): Pair<AccountSessionManager, AccountStore> {
        val moshi = Moshi.Builder().build()
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("accounts", Context.MODE_PRIVATE)
        val store = AccountStore(AccountPrefs(prefs, moshi))
        val api = Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor({ token }, "test")).build())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(AccountBlockedApi::class.java)
        // The store is returned as well, so the test can check the current account after signing
        // out.
        return AccountSessionManager(store, api) to store
    }

    @Test
    fun startRefusesMissingBlockedOrDeactivatedAccounts() = runBlocking {
        val (sessions, store) = manager()
        // With no account stored at all, the result is FAILED.
        assertEquals(AccountSessionManager.SignInResult.FAILED, sessions.ensureSignedIn())

        val user = gateway.store.addUser("ann", "secret")
        val ann = Account("ann")
        // The user exists on the stub, but no token has been issued yet, giving INACTIVE_TOKENS.
        assertEquals(AccountSessionManager.SignInResult.INACTIVE_TOKENS, sessions.loadAccountSession(ann))

        // From now on every request carries Ann's access token.
        token = gateway.store.signIn("ann", "secret")!!.accessToken
        assertEquals(AccountSessionManager.SignInResult.SUCCESS, sessions.ensureSignedIn())
        // The flag is flipped on the stub's user object, so the next check returns
        // ACCOUNT_BLOCKED.
        user.blocked = true
        assertEquals(AccountSessionManager.SignInResult.ACCOUNT_BLOCKED, sessions.ensureSignedIn())
        user.blocked = false
        // Blocked is reset first, so the DEACTIVATED result comes from the deactivated flag alone.
        user.deactivated = true
        assertEquals(AccountSessionManager.SignInResult.ACCOUNT_DEACTIVATED, sessions.ensureSignedIn())

        // After sign-out the store has no current account, and the next check is FAILED again.
        sessions.signOut(ann)
        assertEquals(null, store.currentAccount)
        assertEquals(AccountSessionManager.SignInResult.FAILED, sessions.ensureSignedIn())
    }

    @Test
    fun decliningARestrictedAccessSignsOutButAnAppUpgradeMayWait() {
        // Plan upgrade and blocked app update require signing out; a required app upgrade does
        // not.
        assertEquals(true, AccountSessionManager.requiresSignOut(app.splash.AccessRestriction.PlanUpgradeRequired("u")))
        assertEquals(true, AccountSessionManager.requiresSignOut(app.splash.AccessRestriction.AppUpdateBlocked("1", "u")))
        assertEquals(false, AccountSessionManager.requiresSignOut(app.splash.AccessRestriction.AppUpgradeRequired("1", "u")))
    }
}
