/*
 * Starts a NavHost at the accounts-settings destination registered by addSocialPostDestinations.
 * It is backed by a gateway where ann has one Facebook connection. The test waits until some text
 * beginning with the page's name shows up. The tree is read straight from the view hierarchy's
 * semantics owner, unmerged. It is polled for up to ten seconds, flushing snapshot changes, idling
 * the rule and sleeping briefly each round. Post, video and library use cases are throwing
 * proxies, so any call to them fails the test.
 */
package app.social.navigation

import analytics.CompositeAnalytics
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.api2.ApiClient
import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.ui.SocialAppPreferences
import app.social.ui.SocialModule
import app.social3.ConnectionsRepository
import app.social3.ProfileCreator
import app.social3.ProfileRepository
import app.social3.SocialAccountRemover
import app.social3.SocialPostUseCases
import app.social3.SocialProfileFetcher
import app.social3.SocialProfilesUseCase
import app.social3.SocialVideoUseCases
import app.social3.TokenProvisioner
import app.social5.SocialProfileStore
import app.token.ConnectPageTokenService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.Network
import social.NetworkAdapter
import stubs.gateway.GatewayServer
import stubs.gateway.SocialEndpoints
import java.io.File
import java.lang.reflect.Proxy

/** The social post graph's accounts destination lists the account's connected social accounts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialPostNavigationTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The screen composes on the rule's clock, whatever an earlier test left on the main thread. */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started in start() and shut down in stop(), so each test gets a freshly seeded gateway.
     */
    private val gateway = GatewayServer()

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // Only a connection is seeded here, with no profile row, so the name the test looks for
        // comes from this connection.
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
    }

    @After
    fun stop() = gateway.shutdown()

    /** The post, video and library use cases belong to the editor, which this destination never calls. */
    private inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not called: ${m.name}") } as T

    /**
     * Depth-first search of the view tree for the Compose root, whose semantics owner texts()
     * reads; it returns null if none is found.
     */
    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Collects every Text value in the unmerged tree, so each node's own texts are listed and
     * nodes without text add nothing. The !! fails if no Compose root is attached yet.
     */
    private fun texts(activity: ComponentActivity): List<String> =
        findRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    @Test
    fun theAccountsSettingsDestinationListsTheConnectedAccounts() {
        // Signing in gives the token sent both by the client and by the lambda handed to the
        // destinations.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val store = SocialProfileStore(PreferenceDataStoreFactory.create { File(folder.root, "social.preferences_pb") }, moshi)
        val api = client.socialApi
        val profileUseCases = SocialModule.provideSocialAccountsUseCases(
            TokenProvisioner(ConnectPageTokenService(ApiClient.baseUrlFor("public"))),
            ConnectionsRepository(api, store), SocialProfilesUseCase(api, store), SocialProfileFetcher(api, store),
            ProfileRepository(api, store), ProfileCreator(api, store), SocialAccountRemover(api, store))
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(folder.root, "drasarel.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Unlike the editor tests, this preference is String-typed and reads and writes
        // SharedPreferences under key "account", with a null default.
        val accountInfoPref = object : Preference<String?>(app.getSharedPreferences("t", 0), "account", null,
            { p, k, d -> p.getString(k, d) }, { e, k, v -> e.putString(k, v) }) {}

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val navController = rememberNavController()
            // The host starts right at SocialAccountsSettings, so that destination is the one
            // composed.
            NavHost(navController, startDestination = SocialPostRoute.SocialAccountsSettings) {
                // onEditorExit and onNavigateToCampaigns do nothing. Every post, video and library
                // use case is a throwing proxy, so only the accounts use cases can do work.
                addSocialPostDestinations(
                    navController, CompositeAnalytics(), CompositeConfigSource(emptyList()), accountInfoPref, drasaRel, moshi,
                    object : SocialAppPreferences { override var debugDefaultEnvironment: String? = null },
                    notCalled<UserAgentProvider>(), { token }, profileUseCases,
                    SocialPostUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()),
                    SocialVideoUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(),
                        notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()),
                    LibraryUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), PublishSubject.create()),
                    onEditorExit = {}, onNavigateToCampaigns = {},
                )
            }
        }
        // The accounts load from the gateway on the view model's IO work; wait for them to show.
        val deadline = System.currentTimeMillis() + 10_000
        // startsWith lets text follow the page's name. The loop ends at the first match or at the
        // deadline, whichever comes first.
        while (texts(activity).none { it.startsWith("Ann's Bakery") } && System.currentTimeMillis() < deadline) {
            Snapshot.sendApplyNotifications() // the accounts were written on a request thread
            // waitForIdle lets the rule's clock run pending compositions before the next read; the
            // short sleep leaves the request thread time to deliver.
            compose.waitForIdle()
            Thread.sleep(20)
        }

        // The failure message is the full list of texts, so a failing run shows what was on
        // screen.
        assertTrue(texts(activity).toString(), texts(activity).any { it.startsWith("Ann's Bakery") })
    }
}
