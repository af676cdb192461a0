/*
 * Starts an in-process gateway and seeds it with an email activity and a signed-in user. It then
 * sends a thumbnail request through ApiClient and checks three things: the path and bearer header
 * the gateway recorded, the JSON body mapped into the response object, and that the image URL the
 * body names is actually served as a PNG.
 */
package app.api2

import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.gateway.GatewayServer

class ApiClientTest {

    private val gateway = GatewayServer()

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun callReachesGatewayWithBearerTokenAndMapsItsJson() {
        gateway.start()
        gateway.store.put("email_activities", mutableMapOf("id" to "act-1", "subject" to "Spring sale", "document_id" to "doc-1"))
        gateway.store.addUser("ann", "secret")
        // The token is issued by the gateway's own store, so the later Authorization check
        // compares against a value that store handed out.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken

        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        // The 200 and 150 arguments become the 200x150 size segment of the path, and modifiedOn
        // becomes the query parameter checked below.
        val response = client.thumbnailApi.getThumbnail("act-1", 200, 150, modifiedOn = 7L).blockingGet()

        assertEquals(200, response.code())
        assertEquals("Generated", response.body()!!.status)
        val picture = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(response.body()!!.thumbnailUrl).build()).execute()
        assertEquals("image/png" to 200, picture.header("Content-Type") to picture.code) // the thumbnail it names is served
        val recorded = gateway.takeRequest()!!
        assertEquals("/mobile/v1/thumbnailsvc/thumbnail/activity/act-1/size/200x150?modifiedOn=7", recorded.path)
        assertEquals("Bearer $token", recorded.getHeader("Authorization"))
    }
}
