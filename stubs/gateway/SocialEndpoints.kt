/*
 * Stands in for the web gateway's social endpoints (part "social", `v1/socialreach/...` that
 * social.SocialApi calls): connections, profiles, posts and the video upload URL, kept in the
 * GatewayStore tables "social_connections", "social_profiles" and "social_posts". A post the app
 * creates gets a campaign id and is returned by the next fetch; it also stands in the campaign
 * search ("campaigns", type Social Posts, named after its text) until it is deleted, and its
 * metrics are those its record keeps under "metrics" (none reported yet: zero). The networks' own
 * connect pages are sign-in services: the page served here plays one, connecting a new account of
 * the network and sending the browser back to the app's return address (gotoUrl).
 */
package stubs.gateway

import java.util.UUID

object SocialEndpoints : GatewayArea {
    private const val POSTS = "social_posts"
    private const val PROFILES = "social_profiles"
    private const val CONNECTIONS = "social_connections"

    override fun register(server: GatewayServer) {
        server.route("GET", "v1/socialreach/v2/connections") { call ->
            GatewayServer.json(200, mapOf("connections" to call.store.table(CONNECTIONS).values.toList()))
        }
        server.route("DELETE", "v1/socialreach/v2/connections/{network}/{networkUserId}") { call ->
            val removed = call.store.table(CONNECTIONS).remove(connectionKey(call.params["network"]!!, call.params["networkUserId"]!!))
            call.store.table(PROFILES).values.removeAll {
                it["network_user_id"] == call.params["networkUserId"] && it["network"] == call.params["network"]
            }
            GatewayServer.json(if (removed == null) 404 else 204, null)
        }
        server.route("GET", "v1/socialreach/v2/connections/{network}/{networkUserId}/profiles") { call ->
            val info = call.store.table(CONNECTIONS)[connectionKey(call.params["network"]!!, call.params["networkUserId"]!!)]
                ?.get("account_info") as? Map<*, *> ?: return@route GatewayServer.json(404, mapOf("error_key" to "not.found"))
            GatewayServer.json(200, listOf(mapOf("id" to info["network_account_id"], "image_url" to info["image_url"],
                "name" to (info["display_name"] ?: info["username"]), "network_type" to info["network"],
                "url" to (info["account_url"] ?: ""), "user_id" to info["network_account_id"])))
        }
        // The network's connect page (the address ConnectPageTokenService hands out): signs in the network's next account.
        server.route("GET", "connect/{network}", public = true) { call ->
            val network = call.params.getValue("network")
            val n = call.store.table(CONNECTIONS).keys.count { it.startsWith("$network/") } + 1
            connect(call.store, network, "$network-user-$n", "${network.replaceFirstChar { it.uppercase() }} account $n")
            GatewayServer.json(302, null).setHeader("Location", "${call.query("gotoUrl")}?connectionStatus=success")
        }
        server.route("GET", "v1/socialreach/profiles") { call ->
            GatewayServer.json(200, call.store.table(PROFILES).values.toList())
        }
        server.route("POST", "v1/socialreach/profiles") { call ->
            val body = Json.readObject(call.body)
            val profile = mutableMapOf<String, Any?>("profile_id" to UUID.randomUUID().toString(), "account_id" to null,
                "network" to body["network"], "network_profile_id" to body["network_profile_id"],
                "network_user_id" to body["network_user_id"], "name" to body["network_profile_id"], "image_url" to null,
                "connected" to true, "url" to null, "accessible" to true, "account_info" to null)
            GatewayServer.json(201, call.store.put(PROFILES, profile, "profile_id"))
        }
        server.route("PUT", "v1/socialreach/profiles/{profileId}") { call ->
            val id = call.params["profileId"]!!
            if (id !in call.store.table(PROFILES)) return@route GatewayServer.json(404, mapOf("error_key" to "not.found"))
            GatewayServer.json(200, call.store.put(PROFILES, Json.readObject(call.body).also { it["profile_id"] = id }, "profile_id"))
        }
        server.route("POST", "v1/socialreach/posts") { call ->
            val post = Json.readObject(call.body)
            val problem = check(post, call.store)
            if (problem != null) return@route GatewayServer.json(400, mapOf("error_key" to "validation", "error_message" to problem))
            post["campaign_id"] = UUID.randomUUID().toString()
            GatewayServer.json(201, call.store.put(POSTS, stored(post, call.store), "campaign_id").also { campaign(call.store, it) })
        }
        server.route("GET", "v1/socialreach/posts/{postCampaignId}") { call ->
            call.store.table(POSTS)[call.params["postCampaignId"]]?.let { GatewayServer.json(200, it) }
                ?: GatewayServer.json(404, mapOf("error_key" to "not.found"))
        }
        server.route("PUT", "v1/socialreach/posts/{postCampaignId}") { call ->
            val id = call.params["postCampaignId"]!!
            if (id !in call.store.table(POSTS)) return@route GatewayServer.json(404, mapOf("error_key" to "not.found"))
            val post = Json.readObject(call.body).also { it["campaign_id"] = id }
            check(post, call.store)?.let { return@route GatewayServer.json(400, mapOf("error_key" to "validation", "error_message" to it)) }
            GatewayServer.json(200, call.store.put(POSTS, stored(post, call.store), "campaign_id").also { campaign(call.store, it) })
        }
        server.route("DELETE", "v1/socialreach/posts/{postCampaignId}") { call ->
            val removed = call.store.table(POSTS).remove(call.params["postCampaignId"])
            call.store.table("campaigns").remove(call.params["postCampaignId"])
            GatewayServer.json(if (removed == null) 404 else 204, null)
        }
        server.route("GET", "v1/socialreach/uploadurl") { call ->
            val objectId = UUID.randomUUID().toString()
            val base = call.request.requestUrl!!.newBuilder().encodedPath(GatewayServer.BASE_PATH).query(null).build()
            GatewayServer.json(200, mapOf("object_id" to objectId,
                "upload_url" to "${base}uploads/$objectId", "thumbnail_upload_url" to "${base}uploads/$objectId/thumbnail"))
        }
        // The pre-signed upload target (a signed URL: no bearer token): keeps the bytes' size under the object id.
        server.route("PUT", "uploads/{objectId}", public = true) { call ->
            call.store.put("social_uploads", mutableMapOf("id" to call.params["objectId"], "size" to call.request.bodySize))
            GatewayServer.json(200, null)
        }
        server.route("PUT", "uploads/{objectId}/thumbnail", public = true) { call ->
            call.store.put("social_uploads", mutableMapOf("id" to call.params["objectId"] + "/thumbnail", "size" to call.request.bodySize))
            GatewayServer.json(200, null)
        }
        server.route("GET", "v1/socialreach/campaignmetrics") { call ->
            val posts = call.query("campaign_ids").orEmpty().split(',').mapNotNull { call.store.table(POSTS)[it] }
            GatewayServer.json(200, posts.map { post ->
                val networks = (post["profile_posts"] as List<*>).flatMap { (it as Map<*, *>)["profiles"] as List<*> }
                    .map { (it as Map<*, *>)["network"] }.distinct()
                val metrics = post["metrics"] as? Map<*, *> ?: emptyMap<String, Any?>()
                mapOf("campaign_id" to post["campaign_id"], "networks" to networks) +
                    listOf("impressions", "reach", "engagements").associateWith { (metrics[it] as? Number)?.toInt() ?: 0 }
            })
        }
    }

    /** Adds a network connection (what a finished connect flow leaves behind). */
    fun connect(store: GatewayStore, network: String, networkUserId: String, displayName: String) {
        store.put(CONNECTIONS, mutableMapOf("id" to connectionKey(network, networkUserId),
            "account_info" to mapOf("network" to network, "network_account_id" to networkUserId, "username" to displayName,
                "display_name" to displayName, "image_url" to null, "account_url" to null),
            "connection_status" to mapOf("has_token" to true, "token_is_valid" to true, "token_has_scopes" to true,
                "rate_limited" to false, "is_active_user" to true, "status" to 200, "error" to null)))
    }

    /** Adds a post as the app would send it (one part for the given profiles); returns the stored post. */
    fun addPost(store: GatewayStore, text: String, profileIds: List<String>, status: String,
                metrics: Map<String, Int>? = null): MutableMap<String, Any?> {
        val post = mutableMapOf<String, Any?>("campaign_id" to UUID.randomUUID().toString(), "status" to status,
            "profile_posts" to listOf(mapOf("text" to text, "profiles" to profileIds.map { id ->
                mapOf("profile_id" to id, "network" to store.table(PROFILES)[id]?.get("network")) })),
            "metrics" to metrics)
        return store.put(POSTS, stored(post, store), "campaign_id").also { campaign(store, it) }
    }

    /** The post's campaign in the campaign search: its status, named after its text. */
    private fun campaign(store: GatewayStore, post: Map<String, Any?>) {
        val now = System.currentTimeMillis()
        val id = post["campaign_id"] as String
        val text = (post["profile_posts"] as List<*>).firstNotNullOfOrNull { (it as Map<*, *>)["text"] as? String }
        val status = SocialStatuses.indexOf((post["status"] as? String)?.uppercase()) + 1
        val known = store.table("campaigns")[id]
        store.put("campaigns", mutableMapOf(
            "campaignId" to id, "name" to (text?.take(40)?.takeIf { it.isNotBlank() } ?: "Social post"), "type" to SOCIAL_POSTS,
            "currentStatus" to (if (status > 0) status else 1), "primaryActivityId" to null, "adjustedTs" to now,
            "createdOn" to (known?.get("createdOn") ?: now), "modifiedOn" to now,
            "folderId" to "0", "marketingPlanId" to "0", "defaultFlag" to false, "statusHistorySeqId" to 0L,
        ), idKey = "campaignId")
    }

    /** The post statuses in the order of their campaign status codes (DRAFT = 1 … PLACEHOLDER = 12). */
    private val SocialStatuses = listOf("DRAFT", "STAGED", "SCHEDULED", "EXECUTING", "ACTIVE", "PAUSED", "SUSPENDED",
        "REMOVED", "DONE", "ERROR", "INITIALIZING", "PLACEHOLDER")
    private const val SOCIAL_POSTS = 52

    private fun connectionKey(network: String, networkUserId: String) = "${network.lowercase()}/$networkUserId"

    /** A post needs content for at least one known profile; a scheduled post without a time goes out at once. */
    private fun check(post: Map<String, Any?>, store: GatewayStore): String? {
        val parts = post["profile_posts"] as? List<*> ?: return "profile_posts missing"
        if (parts.isEmpty()) return "no profile_posts"
        for (part in parts.filterIsInstance<Map<*, *>>()) {
            val profiles = part["profiles"] as? List<*>
            if (profiles.isNullOrEmpty()) return "no profiles"
            val unknown = profiles.filterIsInstance<Map<*, *>>().map { it["profile_id"] }.filter { it !in store.table(PROFILES) }
            if (unknown.isNotEmpty()) return "unknown profile $unknown"
            if ((part["text"] as? String).isNullOrBlank() && (part["images"] as? List<*>).isNullOrEmpty() &&
                (part["videos"] as? List<*>).isNullOrEmpty()) return "empty post"
        }
        return null
    }

    /**
     * Fills what the server sets: a post content id per part and each profile's activity id, name and status; a
     * published (done) post has its address on the network.
     */
    private fun stored(post: MutableMap<String, Any?>, store: GatewayStore): MutableMap<String, Any?> {
        val status = post["status"]
        post["profile_posts"] = (post["profile_posts"] as List<*>).filterIsInstance<Map<String, Any?>>().map { part ->
            part.toMutableMap().apply {
                if ((this["post_content_id"] as? String).isNullOrEmpty()) this["post_content_id"] = UUID.randomUUID().toString()
                this["profiles"] = (this["profiles"] as List<*>).filterIsInstance<Map<String, Any?>>().map {
                    it.toMutableMap().apply {
                        put("campaign_activity_status", status)
                        putIfAbsent("campaign_activity_id", UUID.randomUUID().toString())
                        store.table(PROFILES)[this["profile_id"]]?.let { profile -> putIfAbsent("profile_name", profile["name"]) }
                        if (status == "DONE") putIfAbsent("post_url", "https://${this["network"]}.example/posts/${this["campaign_activity_id"]}")
                    }
                }
            }
        }
        return post
    }
}
