/*
 * Stands in for the app's own web gateway (`https://app[.<env>].mailer.example/mobile/`, built by
 * app.api2.ApiClient), which can't be had: a small server on 127.0.0.1 (okhttp's MockWebServer)
 * that keeps its data in memory (GatewayStore) and serves the endpoints the app calls. Each part adds
 * its endpoints in one file of this folder, `stubs.gateway.<Part>Endpoints : GatewayArea`; start()
 * loads every such file and points ApiClient's base URL at this machine (system property
 * `app.gateway.url`).
 */
package stubs.gateway

import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** One area of the gateway (one file per part): adds its routes to the server. */
interface GatewayArea {
    fun register(server: GatewayServer)
}

/** A request as a handler sees it: path parameters, query, body, the signed-in user. */
class GatewayCall(
    val request: RecordedRequest,
    val params: Map<String, String>,
    val store: GatewayStore,
    val user: GatewayStore.User?,
) {
    /** The body as sent (an upload's bytes); [body] is its UTF-8 text. */
    val bytes: ByteArray = request.body.readByteArray()
    val body: String = String(bytes, Charsets.UTF_8)
    fun query(name: String): String? = request.requestUrl?.queryParameter(name)
    /** The signed-in account's id: its customer record's customerId (table "customers"), as the customer route answers it. */
    val accountId: Any get() = user?.let { store.table("customers")[it.username]?.get("customerId") } ?: 0
}

class GatewayServer(val store: GatewayStore = GatewayStore()) {

    private class Route(val method: String, val regex: Regex, val names: List<String>, val public: Boolean,
                        val handler: (GatewayCall) -> MockResponse)

    private val routes = mutableListOf<Route>()
    private val server = MockWebServer()

    /**
     * Adds a route; [path] is relative to `/mobile/`, `{name}` matches one path segment. Unless
     * [public], the request needs a current bearer token of a user (else 401), and a blocked or
     * deactivated user gets 403.
     */
    fun route(method: String, path: String, public: Boolean = false, handler: (GatewayCall) -> MockResponse) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val regex = Regex(path.split('/').joinToString("/") {
            if (it.startsWith("{")) "([^/]+)" else Regex.escape(it)
        })
        routes += Route(method.uppercase(), regex, names, public, handler)
    }

    fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath?.removePrefix(BASE_PATH) ?: return json(404, null)
        val route = routes.firstOrNull { it.method == request.method && it.regex.matches(path) }
            ?: return json(404, mapOf("error_key" to "not.found", "path" to path))
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { store.userForToken(it) }
        if (!route.public) {
            if (user == null) return json(401, mapOf("error_key" to "unauthorized"))
            if (user.blocked || user.deactivated) return json(403, mapOf("error_key" to "forbidden"))
        }
        val values = route.regex.matchEntire(path)!!.groupValues.drop(1)
        return route.handler(GatewayCall(request, route.names.zip(values).toMap(), store, user))
    }

    /** Starts on 127.0.0.1 with every area present and returns the base URL the app is pointed at. */
    fun start(): String {
        AREAS.mapNotNull { runCatching { Class.forName("stubs.gateway.${it}Endpoints") }.getOrNull() }
            .forEach { (it.kotlin.objectInstance ?: it.getDeclaredConstructor().newInstance()).let { a -> (a as GatewayArea).register(this) } }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = this@GatewayServer.dispatch(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url(BASE_PATH).toString()
        System.setProperty(URL_PROPERTY, url)
        return url
    }

    /** The next request the server received (waits up to a second), or null. */
    fun takeRequest(): RecordedRequest? = server.takeRequest(1, TimeUnit.SECONDS)

    fun shutdown() {
        System.clearProperty(URL_PROPERTY)
        server.shutdown()
    }

    companion object {
        const val URL_PROPERTY = "app.gateway.url"
        const val BASE_PATH = "/mobile/"

        /** The parts of the project; each may add `stubs.gateway.<Part>Endpoints`. */
        val AREAS = listOf("Core", "Account", "Auth", "Ai", "Campaigns", "Contacts", "Design", "EmailEditor",
            "HomeNotifyHelp", "Library", "PhotoEditor", "Reporting", "Sms", "Social", "Start", "Video")

        /** A JSON response; [body] is a Map/List/String/Number/Boolean tree or null. */
        fun json(code: Int, body: Any?): MockResponse = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json").setBody(if (body == null) "" else Json.write(body))
    }
}
