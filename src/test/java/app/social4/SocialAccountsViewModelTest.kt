/*
 * Runs the view model's account disconnect from start to finish against the gateway replacement.
 * Setup starts the gateway, adds a user with one facebook connection and points Main dispatching
 * at Unconfined. The test then signs in and builds an API client, a profile store in a temporary
 * preferences file and SocialModule's use-case bundle. Finally it disconnects and reads three
 * results: the effect stream, the gateway's connection table and the busy flag. Teardown shuts the
 * gateway down and restores Main.
 */
package app.social4

import analytics.CompositeAnalytics
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.social.ui.SocialModule
import app.social3.ConnectionsRepository
import app.social3.CountCallback
import app.social3.ProfileCreator
import app.social3.ProfileRepository
import app.social3.SocialAccountRemover
import app.social3.SocialProfileFetcher
import app.social3.SocialProfilesUseCase
import app.social5.SocialProfileStore
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import social.Network
import social.NetworkAdapter
import stubs.gateway.GatewayServer
import stubs.gateway.SocialEndpoints
import java.io.File

/** Disconnecting a social account from the manage-account screen removes the connection on the gateway. */
@OptIn(ExperimentalCoroutinesApi::class)
class SocialAccountsViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val gateway = GatewayServer()

    @Before
    fun start() {
        // With Unconfined, coroutines the view model launches on Main run at once in the calling
        // thread, so no test scheduler has to be advanced; resetMain in stop undoes this for later
        // tests.
        Dispatchers.setMain(Dispatchers.Unconfined)
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // This is the one connection the test later lists and removes, keyed by the network user
        // id that the view model's initial state names.
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
    }

    @After
    fun stop() {
        gateway.shutdown()
        Dispatchers.resetMain()
    }

    @Test
    fun disconnectingAnAccountRemovesItsConnection() = runBlocking {
        // The `!!` makes a failed sign-in throw here instead of letting requests go out without a
        // token; the client gets the token through a lambda.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // This Moshi carries the Network adapter for the social API, while the store below gets
        // its own Moshi with reflection-based Kotlin adapters.
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {}).socialApi
        val store = SocialProfileStore(PreferenceDataStoreFactory.create { File(folder.root, "social.preferences_pb") },
            Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        // The count callback always answers with a failed Result, returned as Any.
        val useCases = SocialModule.provideSocialAccountsUseCases(
            object : CountCallback { override suspend fun count(key: String): Any = Result.failure<String>(IllegalStateException()) },
            ConnectionsRepository(api, store), SocialProfilesUseCase(api, store), SocialProfileFetcher(api, store),
            ProfileRepository(api, store), ProfileCreator(api, store), SocialAccountRemover(api, store))
        // setVisibility(true) returns the connections on the gateway, and single() fails the test
        // unless exactly the one connection made in start comes back.
        val account = ConnectionsRepository(api, store).setVisibility(true).getOrThrow().single()
        val viewModel = SocialAccountsViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), useCases,
            initialState = SocialAccountsViewModel.State(networkUserId = "fb-user-1", networkType = SocialNetwork.FACEBOOK, preSelectProfiles = false))

        // join waits for the disconnect job to end, so the checks below see its final state.
        viewModel.disconnectAccount(account).join()

        // first() suspends until an effect arrives, so the success event has to be the first
        // effect the disconnect emits.
        assertEquals(SocialAccountsViewModel.Event.DisconnectAccountSuccess, viewModel.effects.first())
        // The gateway's own table, not the local store, shows that the connection was removed on
        // the server side.
        assertTrue(gateway.store.table("social_connections").isEmpty())
        // The busy flag set for the disconnect must be cleared once it ends.
        assertEquals(false, viewModel.currentState.isBusy)
    }
}
