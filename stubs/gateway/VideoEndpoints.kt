/*
 * Stands in for the web gateway's endpoints behind the email video block (part "email-editor",
 * newton/video): the link-metadata service that QuaneTorApi.fetchWebContent calls, and the Vimeo
 * token of LibraryApi. The gateway replacement reaches no outside site, so the web pages it can
 * read are the ones kept in the store's "web_pages" table (id = the page URL, "html" = its markup);
 * their title, description and images are read from the markup as the real service does. The
 * Vimeo token is the "token" of the signed-in user's row in "vimeo_accounts" (blank: not connected).
 * The user's Vimeo videos are the rows of "vimeo_videos" whose "owner" is the user (id = the video's
 * number; name, link, uri, duration and "pictures" as Vimeo gives them): listed a page at a time,
 * oldest first (a page past the last one is refused, as Vimeo refuses it), or one by its number.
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
        server.route("GET", "v1/mylibrary/videos/provider/vimeo") { call ->
            val page = call.query("page")?.toIntOrNull() ?: 1
            val perPage = call.query("perpage")?.toIntOrNull() ?: 25
            val videos = call.store.table("vimeo_videos").values.filter { it["owner"] == call.user!!.username }
            if (page > 1 && (page - 1) * perPage >= videos.size) return@route GatewayServer.json(400, mapOf("error_key" to "video.page.out.of.range"))
            GatewayServer.json(200, mapOf("perPage" to perPage, "total" to videos.size, "page" to page,
                "data" to videos.drop((page - 1) * perPage).take(perPage).map { it - "owner" - "id" }))
        }
        server.route("GET", "v1/mylibrary/videos/provider/vimeo/{id}") { call ->
            val video = call.store.table("vimeo_videos")[call.params["id"]]?.takeIf { it["owner"] == call.user!!.username }
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "video.not.found"))
            GatewayServer.json(200, mapOf("perPage" to 1, "total" to 1, "page" to 1, "data" to listOf(video - "owner" - "id")))
        }
    }
}
