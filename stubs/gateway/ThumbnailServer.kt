/*
 * Stands in for the thumbnail service (`https://thumbnails.example/v1/thumbnail?url=…`, which the
 * email video block's VideoEditorViewModel names for a linked page's picture), which can't be had: its
 * own small server on 127.0.0.1 that answers a thumbnail request with the picture it keeps for that
 * URL (the service's renderer reaches no outside site here), 404 for any other. The gateway's video
 * area starts it; start() points the editor at it (system property `app.thumbnails.url`). The campaigns
 * area keeps here the thumbnails it renders from campaign documents, under the document's name.
 */
package stubs.gateway

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

object ThumbnailServer {
    const val URL_PROPERTY = "app.thumbnails.url"

    /** Picture URL → its image (PNG bytes). */
    val pictures = ConcurrentHashMap<String, ByteArray>()

    private val server by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val url = request.requestUrl
                    val picture = url?.queryParameter("url")?.let { pictures[it] }
                    if (request.method != "GET" || url?.encodedPath != "/v1/thumbnail" || picture == null) {
                        return MockResponse().setResponseCode(404)
                    }
                    return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(picture))
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 0)
        }
    }

    /** Starts the server once per process and returns its base URL. */
    fun start(): String = server.url("/").toString().also { System.setProperty(URL_PROPERTY, it) }
}
