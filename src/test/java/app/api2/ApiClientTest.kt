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
        // A thumbnail the gateway holds for one campaign activity, served from its store.
        gateway.route("GET", "v1/thumbnailsvc/thumbnail/activity/{activityId}/size/{size}") { call ->
            val record = call.store.table("thumbnails")[call.params.getValue("activityId")]
            GatewayServer.json(if (record == null) 404 else 200, record)
        }
        gateway.start()
        gateway.store.put("thumbnails", mutableMapOf("id" to "act-1", "status" to "READY", "thumbnailUrl" to "https://img/act-1.png"))
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken

        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        val response = client.thumbnailApi.getThumbnail("act-1", 200, 150, modifiedOn = 7L).blockingGet()

        assertEquals(200, response.code())
        assertEquals("READY", response.body()!!.status)
        assertEquals("https://img/act-1.png", response.body()!!.thumbnailUrl)
        val recorded = gateway.takeRequest()!!
        assertEquals("/mobile/v1/thumbnailsvc/thumbnail/activity/act-1/size/200x150?modifiedOn=7", recorded.path)
        assertEquals("Bearer $token", recorded.getHeader("Authorization"))
    }
}
