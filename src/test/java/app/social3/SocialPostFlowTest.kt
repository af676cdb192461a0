package app.social3

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.api2.ApiError
import app.social5.SocialProfileStore
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.appgateway.social.posts.create.CreatePost
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.melvevex.toolkit.model.SocialNetwork
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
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
import java.util.Date

class SocialPostFlowTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    private lateinit var store: SocialProfileStore

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // ApiClient puts its Kotlin reflection factory ahead of its own social.Network adapter, so
        // the network names are read through the adapter handed in (its adapters come first).
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
        val dataStore = PreferenceDataStoreFactory.create { File(folder.root, "social.preferences_pb") }
        store = SocialProfileStore(dataStore, Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        // What a finished connect flow leaves on the server: one Facebook account with one page.
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "page-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun scheduledPostToAConnectedProfileIsStoredAndFetchedBack() = runBlocking {
        val accounts = ConnectionsRepository(client.socialApi, store).setVisibility(refresh = true).getOrThrow()
        assertEquals(listOf("fb-user-1"), accounts.map { it.networkUserId })
        val profiles = SocialProfilesUseCase(client.socialApi, store).notify(SocialNetwork.FACEBOOK, forceRefresh = true).getOrThrow()
        val profile = profiles.single()
        assertEquals(SocialNetwork.FACEBOOK, profile.network)
        // The fetched profiles are cached: the next non-refreshing read comes from the store.
        assertEquals(profiles, store.listProfiles())

        val at = Date(System.currentTimeMillis() + 3_600_000)
        val created = SocialPostCreator(client.socialApi).createPost(CreatePost(
            profilePosts = listOf(CreateProfilePost(
                profiles = listOf(ProfilePostsActivity(profileId = profile.profileId, network = Network.facebook)),
                text = "Fresh bread at 7")),
            scheduledTime = at, status = SocialPostStatus.SCHEDULED)).getOrThrow()

        val fetched = PostByIdFetcher(client.socialApi).remove(created.campaignId).getOrThrow()
        assertEquals("Fresh bread at 7", fetched.profilePosts.single().text)
        assertEquals(SocialPostStatus.SCHEDULED, fetched.status)
        assertEquals(at.time / 1000, fetched.scheduledTime!!.time / 1000)
        assertTrue(created.campaignId in gateway.store.table("social_posts"))
    }

    @Test
    fun aPostTheGatewayRefusesComesBackAsAnApiError() = runBlocking {
        val result = SocialPostCreator(client.socialApi).createPost(CreatePost(
            profilePosts = listOf(CreateProfilePost(
                profiles = listOf(ProfilePostsActivity(profileId = "no-such-profile", network = Network.facebook)),
                text = "Hello")),
            status = SocialPostStatus.DRAFT))

        assertTrue(result.exceptionOrNull() is ApiError)
        assertTrue(gateway.store.table("social_posts").isEmpty())
    }
}
