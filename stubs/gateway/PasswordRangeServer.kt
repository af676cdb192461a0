/*
 * Stands in for the breached-password range service (`https://api.pwnedpasswords.com/range/{prefix}`,
 * app.api3.PasswordRangeService), which can't be had: its own small server on 127.0.0.1 that answers a
 * range query from the SHA-1 hashes of breached passwords it keeps, one `SUFFIX:COUNT` line for each
 * hash with that five-character prefix, as the service does. The gateway's auth area starts it;
 * start() points ApiClient at it (system property `app.passwordrange.url`).
 */
package stubs.gateway

import java.net.InetAddress
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object PasswordRangeServer {
    const val URL_PROPERTY = "app.passwordrange.url"

    /** Upper-case SHA-1 hex of each breached password → how often it was seen. */
    val breached = ConcurrentHashMap<String, Int>()

    fun addBreached(password: String, count: Int = 1) {
        breached[MessageDigest.getInstance("SHA-1").digest(password.toByteArray()).joinToString("") { "%02X".format(it) }] = count
    }

    private val server by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val prefix = request.requestUrl?.encodedPath?.removePrefix("/range/")?.uppercase()
                    if (request.method != "GET" || prefix == null || !Regex("[0-9A-F]{5}").matches(prefix)) {
                        return MockResponse().setResponseCode(400)
                    }
                    val lines = breached.filterKeys { it.startsWith(prefix) }.map { (hash, count) -> "${hash.substring(5)}:$count" }
                    return MockResponse().setHeader("Content-Type", "text/plain").setBody(lines.joinToString("\n"))
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 0)
        }
    }

    /** Starts the server once per process and returns its base URL. */
    fun start(): String = server.url("/").toString().also { System.setProperty(URL_PROPERTY, it) }
}
