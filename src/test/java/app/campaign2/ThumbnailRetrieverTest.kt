/*
 * Tests ThumbnailRetriever against an in-process GatewayServer. Before each test, start registers
 * and signs in user ann and builds an ApiClient whose token supplier returns ann's access token.
 * It then hands that client's thumbnailApi to the retriever. One test creates an email campaign
 * and expects a URL naming its activity and the requested size. The other expects null for an
 * unknown id and for a null id.
 */
package app.campaign2

import app.api2.ApiClient
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer
import java.util.Date

/** The thumbnail a campaign shows in the Campaigns list. */
class ThumbnailRetrieverTest {

    private val gateway = GatewayServer()
    private lateinit var retriever: ThumbnailRetriever

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        retriever = ThumbnailRetriever(client.thumbnailApi)
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun aCreatedCampaignsActivityHasAGeneratedThumbnail() = runBlocking {
        val activityId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["primaryActivityId"] as String

        // The 200 by 150 size and the activity id both appear in the expected URL below.
        val url = retriever.queryPage(activityId, 200, 150, Date(0))

        // The suffix is built from the activity id and size, so an activity a1 would give a URL
        // ending in url=doc-a1-200x150.
        assertTrue(url!!.endsWith("url=doc-$activityId-200x150"))
    }

    @Test
    fun aGoneThumbnailOrNoFileGivesNoneWithoutPolling() = runBlocking {
        val started = System.currentTimeMillis()

        assertNull(retriever.queryPage("no-such-activity", 200, 150, Date(0)))
        assertNull(retriever.queryPage(null, 200, 150, Date(0)))
        // Both null answers must come back within one second, so queryPage may not wait or retry
        // while a thumbnail is missing.
        assertTrue(System.currentTimeMillis() - started < 1000)
    }
}
