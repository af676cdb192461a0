/*
 * Stands in for the web gateway's AI content endpoints (part "ai", `v1/rni/contentoptimization/...`
 * that alletia.ContentOptimizationApi calls). There is no language model here: the text is built
 * from the request (topic, tone, inputs), one variant per requested choice, so what the app shows
 * follows what it asked for; an image asked for is a stock picture address named after the topic. Each generation is counted per user in the GatewayStore table
 * "ai_generations"; a generated email is kept in "ai_emails" and made as a campaign with its document.
 */
package stubs.gateway


object AiEndpoints : GatewayArea {
    override fun register(server: GatewayServer) {
        server.route("POST", "v1/rni/contentoptimization/textgen") { call -> generate(call) }
        server.route("POST", "v1/rni/contentoptimization/textimagegen") { call -> generate(call) }
        server.route("POST", "v1/rni/contentoptimization/preview") { call ->
            val body = Json.readObject(call.body)
            val topic = body["topic"] as? String ?: return@route missing("topic")
            val locale = (body["variables"] as? Map<*, *>)?.get("locale") as? Map<*, *> ?: emptyMap<String, Any?>()
            val blocks = locale.entries.joinToString("") { (k, v) -> "<section data-key=\"$k\">$v</section>" }
            GatewayServer.json(200, mapOf("html" to "<html><body><h1>${escape(topic)}</h1>$blocks</body></html>"))
        }
        server.route("POST", "v1/rni/contentoptimization/emailgen") { call ->
            val body = Json.readObject(call.body)
            val topic = body["topic"] as? String ?: return@route missing("topic")
            // The email is made as a campaign whose document holds the topic and the generated texts.
            val campaign = CampaignsEndpoints.createEmail(call.store, body["campaign_name"] as? String ?: topic, null)
            val activityId = campaign["primaryActivityId"] as String
            // The variables come as the generated outputs' keys ("mainbody", "locale.<input>") to their texts.
            val texts = (body["variables"] as? Map<*, *>).orEmpty().values.filterIsInstance<String>()
            val html = "<h1>${escape(topic)}</h1>" + texts.joinToString("") { "<p>${escape(it)}</p>" }
            fun block(component: String, vararg props: Pair<String, Any?>) = mapOf("component" to component, "cpeid" to component, *props)
            EmailEditorEndpoints.putDocument(call.store, "doc-$activityId", mapOf("theme" to emptyMap<String, Any?>(), "structure" to
                block("body", "children" to listOf(block("shell", "children" to listOf(block("shellPanel", "group" to "panel", "children" to listOf(
                    block("layout", "columns" to 1, "group" to "row", "children" to listOf(block("column", "position" to 1, "width" to 100,
                        "group" to "column", "children" to listOf(block("text", "content" to html, "group" to "block", "type" to "text")))))))))))),
                mapOf("components" to emptyMap<String, Any?>(), "styles" to emptyMap<String, Any?>()))
            val email = call.store.put("ai_emails", mutableMapOf("campaign_id" to campaign["campaignId"],
                "campaign_activity_id" to activityId, "document_id" to "doc-$activityId",
                "name" to body["campaign_name"], "topic" to topic, "variables" to body["variables"],
                "account_id" to call.request.getHeader("x-account-id")), "campaign_id")
            count(call)
            GatewayServer.json(201, mapOf("campaign_id" to email["campaign_id"],
                "campaign_activity_id" to email["campaign_activity_id"], "document_id" to email["document_id"]))
        }
    }

    private fun generate(call: GatewayCall): okhttp3.mockwebserver.MockResponse {
        val body = Json.readObject(call.body)
        val topic = (body["topic"] as? String)?.takeIf { it.isNotBlank() } ?: return missing("topic")
        val template = body["template_name"] as? String ?: return missing("template_name")
        if (call.request.getHeader("x-account-id").isNullOrBlank()) return missing("x-account-id")
        val tone = (body["text_tone"] as? String)?.takeIf { it.isNotBlank() && !it.equals("none", true) }
        val inputs = (body["inputs"] as? Map<*, *>).orEmpty().filterValues { it != null && it.toString().isNotBlank() }
        val choices = ((body["model_option"] as? Map<*, *>)?.get("choice_count") as? Number)?.toInt()?.coerceAtLeast(1) ?: 1
        val details = inputs.entries.joinToString("; ") { (k, v) -> "$k: $v" }
        val mainBody = (1..choices).map { n ->
            buildString {
                append(if (n == 1) "" else "Take $n: ")
                append(topic.trim())
                if (details.isNotEmpty()) append(" ($details)")
                append('.')
                if (tone != null) append(" Written in a ${tone.lowercase()} tone.")
            }
        }
        val outputs = linkedMapOf<String, List<String>>("mainbody" to mainBody)
        // Images asked for (textimagegen's image_option): that many stock picture addresses for the topic.
        (body["image_option"] as? Map<*, *>)?.let { image ->
            val slug = topic.trim().lowercase().replace(Regex("[^a-z0-9]+"), "-")
            outputs["image"] = (1..((image["choice_count"] as? Number)?.toInt() ?: 1)).map { "https://stock.example/${image["source"]}/$slug-$it.jpg" }
        }
        inputs.forEach { (k, v) -> outputs["locale.$k"] = listOf("$v") }
        count(call)
        return GatewayServer.json(200, mapOf("template_name" to template, "outputs" to outputs,
            "token_count" to mainBody.sumOf { it.split(' ').size }))
    }

    private fun count(call: GatewayCall) {
        val user = call.user?.username ?: return
        val row = call.store.table("ai_generations").getOrPut(user) { mutableMapOf("id" to user, "count" to 0) }
        row["count"] = (row["count"] as Int) + 1
    }

    private fun missing(field: String) = GatewayServer.json(400, mapOf("error_key" to "validation", "error_message" to "$field missing"))

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
