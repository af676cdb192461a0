package app.social.editor

import analytics.CompositeAnalytics
import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.ui.SocialModule
import app.social3.ConnectionsRepository
import app.social3.DeleteSocialPostUseCase
import app.social3.PostByIdFetcher
import app.social3.PostDetailsRepository
import app.social3.PostUpdater
import app.social3.ProfileCreator
import app.social3.ProfileRepository
import app.social3.SocialAccountRemover
import app.social3.SocialPostCreator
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import social.Network
import social.NetworkAdapter
import stubs.gateway.GatewayServer
import stubs.gateway.SocialEndpoints
import java.io.File
import java.lang.reflect.Proxy

/** The post editor creates a post for a connected Facebook page; the gateway stores it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialPostEditorTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val gateway = GatewayServer()

    @Before
    fun start() {
        Dispatchers.setMain(Dispatchers.Unconfined)
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // What a finished connect flow leaves on the server: one Facebook account with its page as a profile.
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
    }

    @After
    fun stop() {
        gateway.shutdown()
        Dispatchers.resetMain()
    }

    /** The video and library use cases belong to media posts, which this text post never calls. */
    private inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not called: ${m.name}") } as T

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(what, condition())
    }

    @Test
    fun aPostForAConnectedProfileIsSavedAtTheGateway() {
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
        val postUseCases = SocialModule.provideSocialPostUseCases(PostDetailsRepository(api), PostByIdFetcher(api),
            SocialPostCreator(api), PostUpdater(api, PublishSubject.create()), DeleteSocialPostUseCase(api, PublishSubject.create()),
            notCalled())
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(folder.root, "drasarel.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        val app = RuntimeEnvironment.getApplication()
        val accountInfoPref = object : Preference<AccountInfo?>(app.getSharedPreferences("t", 0), "account", { null },
            { _, _, d -> d }, { _, _, _ -> }) {}
        val viewModel = SocialPostViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel, moshi,
            accountInfoPref, postUseCases, profileUseCases,
            SocialVideoUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(),
                notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()),
            LibraryUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), PublishSubject.create()),
            Dispatchers.Unconfined, SocialPostViewModel.EditorState(network = SocialNetwork.FACEBOOK))

        // The editor loads the network's connected accounts and their profiles; the user picks the page and writes.
        viewModel.loadSocialAccounts()
        waitFor("profiles loaded") { viewModel.currentState.profilesQueried && !viewModel.currentState.isBusy }
        val profile = viewModel.currentState.allManagedProfiles.values.flatten().single()
        viewModel.toggleProfile(profile)
        viewModel.updateTextContent("Fresh bread at 7")
        viewModel.sendPost()

        waitFor("post saved") { viewModel.currentState.sendPostSuccess }
        val saved = gateway.store.table("social_posts").values.single()
        val part = (saved["profile_posts"] as List<*>).single() as Map<*, *>
        assertEquals("Fresh bread at 7", part["text"])
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
        assertEquals(saved["campaign_id"], viewModel.currentState.campaignId)
    }
}
