/*
 * Stands in for the web gateway's endpoints behind the email video block (part "email-editor",
 * newton/video): the link-metadata service that QuaneTorApi.fetchWebContent calls, and the Vimeo
 * token of LibraryApi. The gateway replacement reaches no outside site, so the web pages it can
 * read are the ones kept in the store's "web_pages" table (id = the page URL, "html" = its markup);
 * their title, description and images are read from the markup as the real service does. The
 * Vimeo token is the "token" of the signed-in user's row in "vimeo_accounts" (blank: not connected).
 */
package stubs.gateway

object VideoEndpoints : GatewayArea {

    private fun meta(html: String, name: String): List<String> =
        Regex("<meta[^>]+(?:property|name)=\"$name\"[^>]*content=\"([^\"]*)\"", RegexOption.IGNORE_CASE)
            .findAll(html).map { it.groupValues[1] }.toList()

    override fun register(server: GatewayServer) {
        ThumbnailServer.start() // the thumbnail service's own host
        server.route("GET", "v1/quanetor/webcontent") { call ->
            val url = call.query("url").orEmpty()
            val html = call.store.table("web_pages")[url]?.get("html") as? String
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "webcontent.not.found"))
            val title = meta(html, "og:title").firstOrNull()
                ?: Regex("<title>([^<]*)</title>", RegexOption.IGNORE_CASE).find(html)?.groupValues?.get(1).orEmpty()
            GatewayServer.json(200, mapOf(
                "title" to title.trim(),
                "summary" to (meta(html, "og:description") + meta(html, "description")).firstOrNull(),
                "image_urls" to meta(html, "og:image"),
                "provider_url" to url,
            ))
        }
        server.route("GET", "v1/mylibrary/videos/provider/vimeo/user/token") { call ->
            val token = call.user?.let { call.store.table("vimeo_accounts")[it.username]?.get("token") } ?: ""
            GatewayServer.json(200, mapOf("token" to token))
        }
    }
}
