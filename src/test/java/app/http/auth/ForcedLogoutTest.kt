/*
 * Assembles the app's auth chain against GatewayServer. A header interceptor adds the cached
 * access token of the current account. AuthInterceptor and AppGatewayAuthenticator, the latter
 * with TokenIntrospector, sit behind it. All of them share one AccountSessionManager, credential
 * store and token cache. signedInClient registers the account, issues its tokens, stores them and
 * marks the session signed in, and only then builds the client. Each test then changes what the
 * gateway accepts and checks the response code and whether the account and its tokens were
 * dropped. Fields initialize in declaration order, so the gateway is already started when its URL
 * feeds the Retrofit builder.
 */
package app.http.auth

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.account3.AccountBlockedApi
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.AuthInterceptor as HeaderInterceptor
import app.auth3.OieCredentialStore
import app.di.AccountSessionManager
import com.melvevex.appconnect.Account
import com.okta.authfoundation.credential.Token
import com.okta.idx.kotlin.client.IdxUserDirectory
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** The gateway refusing a signed-in account's requests signs it out; a 401 after a refresh is retried with the new token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForcedLogoutTest {
    private val gateway = GatewayServer()
    /**
     * start() returns the base URL used both by the session manager's API and by the pings.
     */
    private val baseUrl = gateway.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val moshi = Moshi.Builder().build()
    private val credentials = OieCredentialStore(app)
    private val cache = AccessTokenCache(credentials)
    private val accounts = AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi))
    /**
     * The token is looked up at request time for whichever account is current, so signing out
     * changes what later requests carry.
     */
    private val headers = HeaderInterceptor({ accounts.currentAccount?.let(cache::getAccessToken) }, "test")
    /**
     * This Retrofit instance carries only the header interceptor. The session manager uses it as
     * its AccountBlockedApi.
     */
    private val blockedApi = Retrofit.Builder().baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(headers).build())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
        .create(AccountBlockedApi::class.java)
    private val sessions = AccountSessionManager(accounts, blockedApi, credentials)
    private val ann = Account("ann@shop.example")
    private lateinit var refreshToken: String

    private fun signedInClient(): OkHttpClient {
        gateway.store.addUser(ann.username, "Tulip-42")
        // issueTokens returns the access and refresh tokens as a pair. The refresh token is kept
        // so a test can revoke it.
        val (access, refresh) = IdxUserDirectory.current.issueTokens(ann.username)
        refreshToken = refresh
        runBlocking {
            // The token is stored with a 3600 expiry before onSignedIn makes the account current.
            credentials.storeToken(Token("Bearer", 3600, access, "openid", refresh, null, null, null), ann)
            sessions.onSignedIn(ann)
        }
        // The header interceptor is added first, so AuthInterceptor sees the request with its
        // Authorization header already set. The authenticator runs only when a response is 401.
        return OkHttpClient.Builder().addInterceptor(headers)
            .addInterceptor(AuthInterceptor(sessions, cache, credentials))
            .authenticator(AppGatewayAuthenticator(sessions, cache, TokenIntrospector(sessions, credentials)))
            .build()
    }

    /**
     * Calls the contacts counts endpoint. use closes the response and returns just its status
     * code.
     */
    private fun OkHttpClient.ping(): Int =
        newCall(Request.Builder().url(baseUrl + "v1/contacts-v4/contacts/counts").build()).execute().use { it.code }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun blockedAccountIsSignedOutOnA403() {
        val client = signedInClient()
        assertEquals(200, client.ping())
        assertEquals(ann, accounts.currentAccount)

        // Blocking the user at the gateway turns the next request into a 403.
        gateway.store.user(ann.username)!!.blocked = true
        assertEquals(403, client.ping())
        assertNull(accounts.currentAccount)
        // The 403 also removes the stored tokens for the account, not just the current-account
        // entry.
        assertNull(runBlocking { credentials.getTokens(ann) })
    }

    @Test
    fun a401IsRetriedWithTheRefreshedToken() {
        signedInClient()
        // The access token is read before the refresh, so it is the one the gateway stops taking.
        val stale = cache.getAccessToken(ann)!!
        runBlocking { credentials.forceRefreshTokens(ann) } // new tokens: the gateway no longer takes the old access token
        // This client has no header interceptor, so the request carries the stale token it was
        // built with. The 200 therefore comes from the authenticator retrying after the 401.
        val client = OkHttpClient.Builder().authenticator(AppGatewayAuthenticator(sessions, cache, TokenIntrospector(sessions, credentials))).build()
        val ping = Request.Builder().url(baseUrl + "v1/contacts-v4/contacts/counts").header("Authorization", "Bearer $stale").build()
        assertEquals(200, client.newCall(ping).execute().use { it.code })
        // A 401 that the refreshed token can answer leaves the account signed in.
        assertEquals(ann, accounts.currentAccount)
    }

    @Test
    fun revokedTokensSignTheAccountOutOnA401() {
        val client = signedInClient()
        // Revoking the refresh token leaves the session with no way to obtain a token the gateway
        // accepts.
        IdxUserDirectory.current.revoke(refreshToken)
        assertEquals(401, client.ping())
        assertNull(accounts.currentAccount)
        // isSignedOut reports the sign-out on the shared session manager as well.
        assertEquals(true, sessions.isSignedOut())
    }
}
