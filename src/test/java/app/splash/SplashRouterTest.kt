/*
 * Runs SplashViewModel against the gateway replacement with a real AccountSessionManager, whose
 * blocked-account API goes through an OkHttp client that adds the current token. router() builds a
 * view model whose access check always returns one fixed AccessRestriction. enter() signs a user
 * in, marks the launch as a later one, sends EnterScreen and collects the first effect. Each test
 * subscribes a replaying effect stream before sending an action, and waits for the state to hold
 * the restriction before tapping a dialog button.
 */
package app.splash

import analytics.CompositeAnalytics
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account3.AccountBlockedApi
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.AuthInterceptor
import app.di.AccountSessionManager
import app.prefs.AppPreferences
import com.melvevex.appconnect.Account
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.gateway.GatewayServer
import java.util.concurrent.TimeUnit

/** The splash router's branches, over the real sign-in check against the gateway replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashRouterTest {

    private val gateway = GatewayServer()
    /**
     * start() returns the base URL that the Retrofit client below uses.
     */
    private val baseUrl = gateway.start()
    /**
     * Stays null until enter signs in; the interceptor reads it through its lambda on each use.
     */
    private var token: String? = null
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The account store sits on Robolectric's shared preferences, so later checks read the current
     * account through this same instance.
     */
    private val store = AccountStore(AccountPrefs(context.getSharedPreferences("accounts", Context.MODE_PRIVATE), Moshi.Builder().build()))
    private val sessions = AccountSessionManager(
        store,
        Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor({ token }, "test")).build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(AccountBlockedApi::class.java),
    )
    private val prefs = AppPreferences(context.getSharedPreferences("app", Context.MODE_PRIVATE))

    @After
    fun stop() = gateway.shutdown()

    /**
     * The access check comes from a factory lambda over a repository that always returns the given
     * restriction, and trampoline runs the router's Rx work on the calling thread.
     */
    private fun router(access: AccessRestriction) = SplashViewModel(
        CompositeAnalytics(), prefs, store, 250, 250,
        AuthenticateAccountUseCase(sessions), ForceSignoutUseCase(sessions),
        { CheckClientAccessUseCase(object : ClientAccessRepository {
            override suspend fun requestClientAccess(appVersion: String, osVersion: String) = Result.success(access)
        }) },
        Schedulers.trampoline(),
    )

    /** Signs ann in on a launch after the first one and sends the router its entry action. */
    private fun enter(router: SplashViewModel): List<Any> {
        // The user record is kept so its blocked flag can be set after sign-in.
        val user = gateway.store.addUser("ann", "secret")
        token = gateway.store.signIn("ann", "secret")!!.accessToken
        // runBlocking bridges the suspend call that stores the account as current, so the router
        // finds a signed-in account.
        kotlinx.coroutines.runBlocking { sessions.signInAndPersist(Account("ann"), true) }
        // The flag is set only after sign-in succeeded, so the router's check is what meets the
        // blocked account.
        user.blocked = blockAnn
        // Marking a later launch with a timestamp keeps the router off the landing path that
        // aFreshInstallGoesToTheLandingScreen takes.
        prefs.firstAppLaunch = false
        prefs.firstLaunchTimeStamp = System.currentTimeMillis()
        // replay().autoConnect(0) subscribes at once and keeps every effect, so nothing emitted
        // while accept runs is lost.
        val effects = router.effects.replay().autoConnect(0)
        router.actions.accept(SplashViewModel.Action.EnterScreen(null, null, null, false, null, null))
        // take(1) ends the list after one effect, and the timeout fails the test if none arrives
        // within 10 seconds.
        return effects.take(1).timeout(10, TimeUnit.SECONDS).toList().blockingGet()
    }

    /**
     * Read by enter when it sets the user's blocked flag; the blocked-account test sets it to true
     * first.
     */
    private var blockAnn = false

    @Test
    fun aFreshInstallGoesToTheLandingScreen() {
        val router = router(AccessRestriction.Allowed)
        val effects = router.effects.replay().autoConnect(0)
        router.actions.accept(SplashViewModel.Action.EnterScreen(null, null, null, false, null, null))
        // With no signed-in account and the default prefs, the first effect is the landing screen.
        assertEquals(SplashViewModel.Effect.ShowLandingScreen(), effects.blockingFirst())
        // Entering the screen clears the first-launch flag.
        assertEquals(false, prefs.firstAppLaunch)
    }

    @Test
    fun aBlockedAccountIsSignedOutWithAMessage() {
        blockAnn = true
        val effect = enter(router(AccessRestriction.Allowed)).single() as SplashViewModel.Effect.ForceLogout
        // The message shown is the service-unavailable string.
        assertEquals(R.string.service_unavailable_error_msg, effect.messageId)
        assertEquals("ann", effect.account?.username)
        // The forced logout also removes the current account from the store.
        assertNull(store.currentAccount)
    }

    @Test
    fun aRequiredAppUpgradeShowsTheDialogAndItsButtonOpensTheUpgrade() {
        val upgrade = AccessRestriction.AppUpgradeRequired("24.0.0", "https://example.invalid/upgrade")
        val router = router(upgrade)
        assertEquals(SplashViewModel.Effect.ShowAccessDialog(upgrade), enter(router).single())
        // Waits until the restriction is in the state, so the button action is handled against it.
        router.state.filter { it.clientAccessStatus != null }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // A new replaying subscription, so only the effects that follow the tap are read.
        val next = router.effects.replay().autoConnect(0)
        router.actions.accept(SplashViewModel.Action.OnCheckAccessPositiveButton)
        assertEquals(SplashViewModel.Effect.LaunchUpgradeUrl(upgrade.upgradeUrl), next.blockingFirst())
    }

    @Test
    fun aPlanUpgradeCannotBeDismissedIntoTheDashboard() {
        // The plan string is empty; the test turns only on the restriction's type.
        val plan = AccessRestriction.PlanUpgradeRequired("")
        val router = router(plan)
        assertEquals(SplashViewModel.Effect.ShowAccessDialog(plan), enter(router).single()) // the dialog, not the dashboard
        // as a user would: the dialog's button is tapped once the restriction stands in the state
        router.state.filter { it.clientAccessStatus != null }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val next = router.effects.replay().autoConnect(0)
        router.actions.accept(SplashViewModel.Action.OnCheckAccessNegativeButton)
        // The negative button on a plan upgrade leads to a forced logout, not the dashboard.
        assert(next.timeout(10, TimeUnit.SECONDS).blockingFirst() is SplashViewModel.Effect.ForceLogout)
        assertNull(store.currentAccount)
    }
}
