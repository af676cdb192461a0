/*
 * Mounts the social post graph inside a NavHost whose start is a nested EditSocialCampaign graph.
 * That nested graph begins at the editor with all-null arguments. The graph is wired to a gateway
 * holding one connected Facebook page. Through the Compose test rule the test selects the page,
 * types text and presses Send. The single saved post is then read back from the gateway's store to
 * check its text and profile id. Use cases a text post does not need are proxies that throw when
 * called.
 */
package app.social.navigation

import analytics.CompositeAnalytics
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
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
import app.social3.DeleteSocialPostUseCase
import app.social3.PostByIdFetcher
import app.social3.PostDetailsRepository
import app.social3.PostUpdater
import app.social3.SocialPostCreator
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
import com.melvevex.account.AccountInfo
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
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

/** The social post graph's editor, the start of the graph nested as the Home tab nests it, sends a post to the gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialPostEditorNavigationTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started in start() and shut down in stop(), so each test gets a freshly seeded gateway.
     */
    private val gateway = GatewayServer()

    @Before
    fun start() {
        // Seeds ann's user, a Facebook connection and profile row p-1; p-1 is the page the editor
        // lists and the id the saved post must carry.
        gateway.start()
        gateway.store.addUser("ann", "secret")
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
    }

    @After
    fun stop() = gateway.shutdown()

    /** The video, library and preview parts of the graph are never called by a text post. */
    private inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not called: ${m.name}") } as T

    @Test
    fun theEditorAtTheStartOfTheNestedGraphSendsAPost() {
        // This one token is sent both by the client and by the token lambda handed to the graph.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // This client's Moshi carries the Network adapter for reading network names; the
        // reflection-based Moshi below serves the stores and the graph.
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Preference files sit in the rule's temporary folder, so the profile store starts empty
        // in every test.
        val store = SocialProfileStore(PreferenceDataStoreFactory.create { File(folder.root, "social.preferences_pb") }, moshi)
        val api = client.socialApi
        // Accounts use cases are real, built over the API and the profile store, so the editor can
        // load p-1 from the gateway.
        val profileUseCases = SocialModule.provideSocialAccountsUseCases(
            TokenProvisioner(ConnectPageTokenService(ApiClient.baseUrlFor("public"))),
            ConnectionsRepository(api, store), SocialProfilesUseCase(api, store), SocialProfileFetcher(api, store),
            ProfileRepository(api, store), ProfileCreator(api, store), SocialAccountRemover(api, store))
        // Post use cases are real except the last argument, a proxy that throws if a text post
        // ever reaches it.
        val postUseCases = SocialModule.provideSocialPostUseCases(PostDetailsRepository(api), PostByIdFetcher(api),
            SocialPostCreator(api), PostUpdater(api, PublishSubject.create()), DeleteSocialPostUseCase(api, PublishSubject.create()),
            notCalled())
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(folder.root, "drasarel.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The getter returns its default d and the setter does nothing, so the graph always reads
        // null account info.
        val accountInfoPref = object : Preference<AccountInfo?>(app.getSharedPreferences("t", 0), "account", { null },
            { _, _, d -> d }, { _, _, _ -> }) {}
        // finished is set only by the graph's onFinish; the test waits on it after Send.
        var finished = false

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val navController = rememberNavController()
            // startDestination is an EditSocialCampaign value, which matches the nested
            // navigation<EditSocialCampaign> graph below, so the host opens that graph at its own
            // start, the editor.
            NavHost(navController, startDestination = EditSocialCampaign(SocialNetwork.FACEBOOK, null, null)) {
                // As the Home tab's graph holds it: the editor with every argument null starts the nested graph.
                navigation<EditSocialCampaign>(startDestination = SocialPostRoute.Editor(null, null, null)) {
                    // addSocialPostGraph registers the post destinations inside the nested graph.
                    // onExitClicked is ignored, and onFinish records that the editor finished.
                    addSocialPostGraph(
                        navController, CompositeAnalytics(), moshi, CompositeConfigSource(emptyList()), drasaRel, accountInfoPref,
                        object : SocialAppPreferences { override var debugDefaultEnvironment: String? = null },
                        notCalled<UserAgentProvider>(), { token }, profileUseCases, postUseCases,
                        SocialVideoUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(),
                            notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()),
                        LibraryUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), PublishSubject.create()),
                        onExitClicked = {}, onFinish = { finished = true },
                    )
                }
            }
        }

        // The page loads from the gateway; the user checks it, writes the post and sends it.
        compose.waitUntil(20_000) { Snapshot.sendApplyNotifications(); compose.onAllNodesWithText("Ann's Bakery").fetchSemanticsNodes().isNotEmpty() }
        // Each choice goes through the view model: send only once the screen shows both (the view model sends what it holds).
        compose.onNode(isToggleable()).performClick()
        // onNode needs exactly one toggleable node, so this relies on the editor listing a single
        // page.
        compose.waitUntil(20_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // hasSetTextAction finds the post's text field; onNode again needs exactly one such node.
        compose.onNode(hasSetTextAction()).performTextInput("Fresh bread at 7")
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Fresh bread at 7").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Send").performClick()
        // Snapshot.sendApplyNotifications applies state changed off the main thread before
        // finished is checked.
        compose.waitUntil(20_000) { Snapshot.sendApplyNotifications(); finished }

        // single() fails unless exactly one post was saved.
        val saved = gateway.store.table("social_posts").values.single()
        val part = (saved["profile_posts"] as List<*>).single() as Map<*, *>
        // The typed text is saved on the profile post itself.
        assertEquals("Fresh bread at 7", part["text"])
        // The profile ids must be exactly p-1, the page toggled above.
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
    }
}
