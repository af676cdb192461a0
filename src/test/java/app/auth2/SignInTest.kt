/*
 * SignInSetup assembles the sign-in stack as the app wires it, but pointed at a local gateway. It
 * builds Retrofit with Moshi and RxJava3 adapters, the credential and account stores, the session
 * manager, and a SignInViewModel made from the auth module's flows. Subclasses share the gateway,
 * app context and stores, so they can seed users and then check which account is current and which
 * tokens the gateway still honours. SignInTest uses it to check a blocked user, an email code
 * challenge, and three ways of ending a session: signOut, revoking the refresh token, and the
 * settings log-out service.
 */
package app.auth2

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account3.AccountBlockedApi
import app.account2.AppLogoutService
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.auth3.OieCredentialStore
import app.auth3.OktaClientProvider
import app.auth3.OktaConfigProvider
import app.auth3.OktaSessionManager
import app.auth3.OktaSsoLoginService
import app.auth4.AccountBlockedFetcher
import app.auth4.AuthenticationFlowImpl
import app.auth4.ContextAction
import app.auth4.CustomerInfoFetcher
import app.auth4.PollingAuthenticator
import app.auth4.RemediationResolver
import app.auth4.SsoAuthenticationFlow
import app.auth4.SsoAuthenticator
import app.auth4.UpdateSsoCustomerInfoUseCase
import app.auth4.VerifyPasscodeFlow
import app.auth4.VerifyTotpUseCaseImpl
import app.auth2.SignInViewModel.SignInEffect
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.di.AccountSessionManager
import app.gateway.account.CustomerApi
import app.login.AppLoginUseCase
import auth.module.AuthModule
import com.melvevex.appconnect.Account
import com.melvevex.authentication.model.Authenticator.MethodType
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import messages.SignInErrorMessages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.gateway.AuthEndpoints
import stubs.gateway.GatewayServer

/** The sign-in view model as the app builds it, on the gateway replacement, with the session manager it signs in through. */
abstract class SignInSetup {
    protected val gateway = GatewayServer()
    /**
     * Started during construction, before the Retrofit base URL below is built from it.
     */
    private val baseUrl = gateway.start()
    protected val app = ApplicationProvider.getApplicationContext<Application>()
    private val moshi = Moshi.Builder().build()
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
    private val blockedApi = retrofit.create(AccountBlockedApi::class.java)
    /**
     * The same credential store the tests read tokens from, so sign-ins through the view model are
     * visible to their assertions.
     */
    protected val credentials = OieCredentialStore(app)
    protected val accounts = AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
    /**
     * The session manager shares the account store, blocked-account API and credential store
     * above, which is what lets the tests see its effects.
     */
    protected val sessions = AccountSessionManager(accounts, blockedApi, credentials)

    /**
     * sso lets a test wrap the SSO action, for example to record its calls; by default the action
     * is used unchanged. Each call builds a fresh Okta config, client provider and flow graph.
     */
    protected fun viewModel(sso: (ContextAction) -> ContextAction = { it }): SignInViewModel {
        val oktaConfig = OktaConfigProvider(app)
        val clients = OktaClientProvider(app, oktaConfig)
        val okta = OktaSessionManager(oktaConfig, clients)
        val module = AuthModule()
        val router = module.provideNavigationMenu()
        val resolver = RemediationResolver()
        // The empty object for UpdateSsoCustomerInfoUseCase compiles only because that interface
        // declares no abstract members.
        val useCases = module.provideAuthFlow(
            AuthenticationFlowImpl(okta, router, resolver), SsoAuthenticationFlow(okta, router, resolver),
            PollingAuthenticator(okta, resolver), resolver, VerifyPasscodeFlow(resolver, okta, router),
            VerifyTotpUseCaseImpl(resolver, okta, router), sso(SsoAuthenticator(OktaSsoLoginService(oktaConfig, clients))),
            CustomerInfoFetcher(retrofit.create(CustomerApi::class.java)), object : UpdateSsoCustomerInfoUseCase {},
            AccountBlockedFetcher(blockedApi), AppLoginUseCase(sessions),
        )
        val remote = RemoteConfigSource(FirebaseRemoteConfig.getInstance()) // the app's Remote Config
        return SignInViewModel(CompositeAnalytics(), CompositeConfigSource(listOf(remote)), useCases, credentials, environment = "")
    }

    @After
    fun stop() {
        // The code table lives on AuthEndpoints and is shared across tests, so it is emptied here
        // along with stopping the gateway.
        AuthEndpoints.secondFactorCodes.clear()
        gateway.shutdown()
    }
}

/** A blocked user, the MFA code, log out (and the settings' log-out) — through SignInViewModel and the session manager (a password log-in through the app: AccessFlowTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest : SignInSetup() {
    /**
     * Collects the effects flow anew on each call and takes its first value, waiting at most 10
     * seconds.
     */
    private fun SignInViewModel.nextEffect(): Any = runBlocking { withTimeout(10_000) { effects.first() } }

    @Test
    fun blockedUserIsRefusedEvenWithTheRightPassword() {
        // addUser returns the user record, and setting its blocked flag makes the gateway report
        // this account as blocked.
        gateway.store.addUser("cy@shop.example", "Iris-3").blocked = true
        val vm = viewModel()
        vm.signIn("cy@shop.example", "Iris-3", "")
        // The correct password still fails, with the blocked message, and no account becomes
        // current.
        assertEquals(SignInEffect.LoginFailure(SignInErrorMessages.BLOCKED), vm.nextEffect())
        assertNull(accounts.currentAccount)
    }

    @Test
    fun mfaCodeIsVerifiedBeforeTheSessionStarts() {
        gateway.store.addUser("bob@shop.example", "Crocus-7")
        // Registering a code makes the password sign-in stop at an email code challenge.
        AuthEndpoints.secondFactorCodes["bob@shop.example"] = "314159"
        val vm = viewModel()

        vm.signIn("bob@shop.example", "Crocus-7", "")
        val challenge = vm.nextEffect() as SignInEffect.ShowTokenVerificationScreen
        assertEquals(MethodType.EMAIL, challenge.methodType)
        assertNull(accounts.currentAccount)

        // A wrong code shows the invalid-passcode error and leaves the challenge open, so the
        // right code can still succeed.
        vm.verifyCode(MethodType.EMAIL, "000000")
        assertEquals(SignInEffect.ShowError(SignInErrorMessages.PASSCODE_INVALID), vm.nextEffect())
        vm.verifyCode(MethodType.EMAIL, "314159")
        assertEquals(SignInEffect.LoginSuccess(Account("bob@shop.example", "", false)), vm.nextEffect())
    }

    @Test
    fun logOutRevokesTheTokensAtTheGateway() {
        gateway.store.addUser("ann@shop.example", "Tulip-42")
        val vm = viewModel()
        vm.signIn("ann@shop.example", "Tulip-42", "")
        val ann = (vm.nextEffect() as SignInEffect.LoginSuccess).account
        val token = runBlocking { credentials.getTokens(ann) }!!.accessToken

        // After signOut, three things must hold: no account is current, the gateway no longer
        // knows the access token, and the store holds no tokens for the account.
        runBlocking { sessions.signOut(ann) }
        assertNull(accounts.currentAccount)
        assertNull(gateway.store.userForToken(token))
        assertNull(runBlocking { credentials.getTokens(ann) })
    }

    @Test
    fun revokingTheRefreshTokenEndsItAtTheGateway() {
        gateway.store.addUser("ann@shop.example", "Tulip-42")
        val vm = viewModel()
        vm.signIn("ann@shop.example", "Tulip-42", "")
        val ann = (vm.nextEffect() as SignInEffect.LoginSuccess).account
        val tokens = runBlocking { credentials.getTokens(ann) }!!

        // revokeToken's first emission is true, and revoking the refresh token also invalidates
        // the access token issued with it.
        assertTrue(runBlocking { credentials.revokeToken(ann, tokens.refreshToken!!).first() })
        assertNull(gateway.store.userForToken(tokens.accessToken))
        // The revoked refresh token can no longer be exchanged at the gateway.
        assertNull(gateway.store.refresh(tokens.refreshToken!!))
        assertNull(runBlocking { credentials.getTokens(ann) })
    }

    @Test
    fun theSettingsLogOutEndsTheSessionAndRevokesItsTokens() {
        gateway.store.addUser("ann@shop.example", "Tulip-42")
        val vm = viewModel()
        vm.signIn("ann@shop.example", "Tulip-42", "")
        val ann = (vm.nextEffect() as SignInEffect.LoginSuccess).account
        val token = runBlocking { credentials.getTokens(ann) }!!.accessToken

        // The log-out service returns a successful Result, and afterwards ensureSignedIn must
        // report something other than SUCCESS.
        assertTrue(runBlocking { AppLogoutService(sessions).callSuspend() }.isSuccess)
        assertNull(accounts.currentAccount)
        assertNull(gateway.store.userForToken(token))
        assertNotEquals(AccountSessionManager.SignInResult.SUCCESS, runBlocking { sessions.ensureSignedIn() })
    }
}
