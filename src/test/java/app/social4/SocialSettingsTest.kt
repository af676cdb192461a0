/*
 * Drives the social settings view model against the gateway replacement under Robolectric. Each
 * test gets a fresh gateway holding one user and a facebook connection, and viewModel() wires the
 * model from a signed-in API client, data stores in the temporary folder and SocialModule's use
 * cases. Every test calls onStart first, which loads the listed accounts. The tests then cover
 * listing, a refresh after the session is revoked, and a new connection that goes out through the
 * connect page activity and comes back through SocialAuthContract.
 */
package app.social4

import analytics.CompositeAnalytics
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import android.os.Looper
import app.media.SocialAuthContract
import app.social.ui.SocialModule
import app.social3.ConnectionsRepository
import app.social3.ProfileCreator
import app.social3.ProfileRepository
import app.social3.SocialAccountRemover
import app.social3.SocialProfileFetcher
import app.social3.SocialProfilesUseCase
import app.social3.TokenProvisioner
import app.social5.SocialProfileStore
import app.token.ConnectPageTokenService
import com.melvevex.social.integration.IxbeTecActivity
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
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.Network
import social.NetworkAdapter
import stubs.gateway.GatewayServer
import stubs.gateway.SocialEndpoints
import java.io.File

/** The social settings screen lists the account's connected social accounts, and connects new ones. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialSettingsTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val gateway = GatewayServer()

    @Before
    fun start() {
        // Unconfined runs Main work in the caller's thread, so a join on a launched job sees that
        // work done; resetMain in stop restores Main.
        Dispatchers.setMain(Dispatchers.Unconfined)
        gateway.start()
        gateway.store.addUser("ann", "secret")
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
    }

    @After
    fun stop() {
        gateway.shutdown()
        Dispatchers.resetMain()
    }

    /** The screen's view model as SocialSettingsScreen builds it, over the session graph's use cases. */
    private fun viewModel(): SocialAccountsViewModel2 {
        // The token is read once per view model, so a later revoke leaves the client holding the
        // token signed in here.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
        // One reflection-based Moshi serves both the profile store and the entitlement source
        // below.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val store = SocialProfileStore(PreferenceDataStoreFactory.create { File(folder.root, "social.preferences_pb") }, moshi)
        val api = client.socialApi
        // The token provisioner here is real and built over the public base URL's connect page
        // service, so connectNetwork can produce an authorization URL.
        val useCases = SocialModule.provideSocialAccountsUseCases(
            TokenProvisioner(ConnectPageTokenService(ApiClient.baseUrlFor("public"))),
            ConnectionsRepository(api, store), SocialProfilesUseCase(api, store), SocialProfileFetcher(api, store),
            ProfileRepository(api, store), ProfileCreator(api, store), SocialAccountRemover(api, store))
        // The entitlement service gets an empty account-info object, an entitlement source in its
        // own preferences file, an empty config and the client's two account APIs.
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(folder.root, "drasarel.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        // State() starts from the defaults; the account list is filled only by onStart.
        return SocialAccountsViewModel2(CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel, useCases,
            SocialAccountsViewModel2.State())
    }

    @Test
    fun theConnectedAccountsAreListed() = runBlocking {
        // A second connection is added before the view model is built, so both accounts should
        // appear after the first load.
        SocialEndpoints.connect(gateway.store, "linkedin", "li-user-1", "Ann Baker")
        val viewModel = viewModel()

        // join waits for the load that onStart launches.
        viewModel.onStart().join()

        // The ids are compared as sets, so the order in which the gateway returns accounts is not
        // checked.
        assertEquals(setOf("fb-user-1", "li-user-1"), viewModel.currentState.allManagedAccounts.map { it.networkUserId }.toSet())
        // emptyState() is null when there are accounts to show.
        assertEquals(null, viewModel.currentState.emptyState())
        assertEquals(false, viewModel.currentState.isBusy)
    }

    @Test
    fun aFailedRefreshKeepsTheListedAccounts() = runBlocking {
        val viewModel = viewModel()
        viewModel.onStart().join()
        // Revoking after the first load makes the refresh that follows fail on the gateway.
        gateway.store.revoke("ann")

        viewModel.refreshProfiles().join()

        // The list loaded by onStart survives the failed refresh unchanged, and the refreshing
        // flag falls back to false.
        assertEquals(listOf("fb-user-1"), viewModel.currentState.allManagedAccounts.map { it.networkUserId })
        assertEquals(false, viewModel.currentState.refreshingProfiles)
    }

    @Test
    fun aNewConnectionOpensItsAccountWithItsProfilesPreselected() = runBlocking {
        val viewModel = viewModel()
        viewModel.onStart().join()

        viewModel.connectNetwork(SocialNetwork.LINKEDIN).join()
        // The first effect must be the launch of the connect flow; the cast fails the test
        // otherwise.
        val launch = viewModel.effects.first() as SocialAccountsViewModel2.SocialAccountEffect.LaunchConnectSocialAccount
        // Only the URL's tail is checked, and it names the network.
        assertTrue(launch.authorizationUrl.endsWith("/linkedin"))
        // The network's connect page (played by the gateway replacement) signs the account in and sends it back to the app.
        val contract = SocialAuthContract()
        // The activity is started with the intent the contract builds from the authorization URL,
        // and setup() takes it through create, start and resume.
        val page = Robolectric.buildActivity(IxbeTecActivity::class.java,
            contract.createIntent(RuntimeEnvironment.getApplication(), SocialAuthContract.Request(launch.authorizationUrl))).setup().get()
        // Polls at most 200 times at 25 ms each, about 5 seconds, while the page is still running,
        // and idles the main looper on each pass so the page's posted work runs.
        repeat(200) { if (!page.isFinishing) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() } }
        // The activity's result code and intent are parsed by the same contract that built the
        // request and handed back as the connect result.
        viewModel.onConnectResult(contract.parseResult(shadowOf(page).resultCode, shadowOf(page).resultIntent)).join()

        // The manage screen opens for the account the connect page created, and the true asks for
        // its profiles to be preselected.
        assertEquals(SocialAccountsViewModel2.SocialAccountEffect.ShowManageAccountScreen("linkedin-user-1", SocialNetwork.LINKEDIN, true),
            viewModel.effects.first())
        // The account from setup plus the one just connected.
        assertEquals(2, viewModel.currentState.allManagedAccounts.size)
    }
}
