package app.social3

import app.api2.ApiClient
import app.api2.ApiError
import com.melvevex.appgateway.social.posts.ProfilePostsActivity
import com.melvevex.appgateway.social.posts.SocialPostStatus
import com.melvevex.appgateway.social.posts.create.CreatePost
import com.melvevex.appgateway.social.posts.create.CreateProfilePost
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import social.Network
import social.NetworkAdapter
import stubs.gateway.GatewayServer

/** A social post's error path (the post's way through the app is SocialPreviewFlowTest's): a refused post is an ApiError. */
class SocialPostFlowTest {

    private val gateway = GatewayServer()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // ApiClient puts its Kotlin reflection factory ahead of its own social.Network adapter, so
        // the network names are read through the adapter handed in (its adapters come first).
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
    }

    @After
    fun stop() = gateway.shutdown()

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
