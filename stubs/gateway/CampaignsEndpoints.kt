/*
 * Stands in for the web gateway's campaign endpoints (part "campaigns"): the campaign search and
 * the email activity search (v1/campaignapi), the email campaigns and their activities
 * (v1/ems/account/emails: create, copy, rename, delete, settings, test sends, schedules, non-opener resends, preview) and the subject /
 * preheader recommendations with their feedback, and an email campaign's results and reporting
 * stats (from the "email_activity_stats" table: tracked counts by activity id). Campaigns live in
 * the "campaigns" table (the campaign search's shape, times in epoch ms), email activities in
 * "email_activities"; a campaign created here is in the next search.
 */
package stubs.gateway

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object CampaignsEndpoints : GatewayArea {

    const val DRAFT = 1
    const val SCHEDULED = 3
    const val DONE = 9
    /** The type of an email the app creates (its create names none): the Campaigns list's email filters ask for it. */
    const val NEWSLETTER = 10

    private val statusNames = mapOf(DRAFT to "Draft", SCHEDULED to "Scheduled", DONE to "Done")

    private fun rfc3339(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

    private fun parseRfc3339(text: String?): Long? = text?.let {
        runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)!!.time }.getOrNull()
    }

    /** Adds an email campaign with its primary activity; returns the campaign record. */
    fun createEmail(store: GatewayStore, name: String, templateId: String?, from: Map<String, Any?>? = null): MutableMap<String, Any?> {
        val now = System.currentTimeMillis()
        val campaignId = UUID.randomUUID().toString()
        val activityId = UUID.randomUUID().toString()
        store.put("email_activities", mutableMapOf(
            "campaign_activity_id" to activityId, "campaign_id" to campaignId, "role" to "primary_email",
            "subject" to from?.get("subject"), "format_type" to 4, "from_name" to from?.get("from_name"),
            "from_email" to from?.get("from_email"), "reply_to_email" to from?.get("reply_to_email"),
            "contact_list_ids" to (from?.get("contact_list_ids") ?: emptyList<String>()),
            "segment_ids" to (from?.get("segment_ids") ?: emptyList<Long>()), "preheader" to from?.get("preheader"),
            "document_id" to "doc-$activityId", "template_id" to (templateId ?: from?.get("template_id")),
        ), idKey = "campaign_activity_id")
        // An email made from a template whose record holds its document starts with that document.
        @Suppress("UNCHECKED_CAST")
        store.table("templates")[templateId.orEmpty()]?.takeIf { it["document"] != null }?.let {
            EmailEditorEndpoints.putDocument(store, "doc-$activityId", it["document"] as Map<String, Any?>, it["template"] as Map<String, Any?>)
        }
        return store.put("campaigns", mutableMapOf(
            "campaignId" to campaignId, "name" to name, "type" to NEWSLETTER, "currentStatus" to DRAFT,
            "primaryActivityId" to activityId, "adjustedTs" to now, "createdOn" to now, "modifiedOn" to now,
            "folderId" to "0", "marketingPlanId" to "0", "defaultFlag" to false, "statusHistorySeqId" to 0L,
        ), idKey = "campaignId")
    }

    private fun emailJson(campaign: Map<String, Any?>): Map<String, Any?> = mapOf(
        "name" to campaign["name"], "type" to "NEWSLETTER",
        "current_status" to statusNames[campaign["currentStatus"]],
        "campaign_activities" to listOf(mapOf("campaign_activity_id" to campaign["primaryActivityId"], "role" to "primary_email")),
        "campaign_id" to campaign["campaignId"],
        "created_at" to rfc3339(campaign["createdOn"] as Long), "updated_at" to rfc3339(campaign["modifiedOn"] as Long),
    )

    private fun activityJson(store: GatewayStore, activity: Map<String, Any?>): Map<String, Any?> {
        val campaign = store.table("campaigns")[activity["campaign_id"]]
        return activity + mapOf("current_status" to statusNames[campaign?.get("currentStatus")],
            "start_on" to (store.table("email_schedules")[activity["campaign_activity_id"]]?.get("scheduled_date")))
    }

    private fun setStatus(store: GatewayStore, activity: Map<String, Any?>, status: Int) {
        store.table("campaigns")[activity["campaign_id"]]?.let {
            it["currentStatus"] = status; it["modifiedOn"] = System.currentTimeMillis(); it["adjustedTs"] = it["modifiedOn"]
        }
    }

    /** Sends the activity now: its campaign is done and the send is kept in "email_sends" (run_date: when, epoch ms). */
    fun sendNow(store: GatewayStore, activity: Map<String, Any?>, at: Long = System.currentTimeMillis()) {
        setStatus(store, activity, DONE)
        store.put("email_sends", mutableMapOf("activity_id" to activity["campaign_activity_id"], "run_date" to at))
    }

    /** An email activity's tracked counts: its "email_activity_stats" record (by activity id), zeros without one. */
    val COUNT_KEYS = listOf("sends", "opens", "confirmed_opens", "proxy_opens", "clicks", "not_opened", "bounces",
        "opt_outs", "abuse", "successful_delivery", "opens_desktop", "opens_mobile", "clicks_desktop", "clicks_mobile")

    fun counts(store: GatewayStore, activityId: Any?): Map<String, Int> {
        val kept = store.table("email_activity_stats")[activityId?.toString()]
        return COUNT_KEYS.associateWith { (kept?.get(it) as? Number)?.toInt() ?: 0 }
    }

    private fun share(part: Int, whole: Int): Double = if (whole <= 0) 0.0 else Math.round(part * 1000.0 / whole) / 10.0

    /** The rates of a set of counts, in percent with one decimal, under the reporting names. */
    private fun rates(c: Map<String, Int>): Map<String, Double> = mapOf(
        "open" to share(c.getValue("opens"), c.getValue("sends")),
        "confirmed_open" to share(c.getValue("confirmed_opens"), c.getValue("sends")),
        "proxy_open" to share(c.getValue("proxy_opens"), c.getValue("sends")),
        "click" to share(c.getValue("clicks"), c.getValue("opens")),
        "did_not_open" to share(c.getValue("not_opened"), c.getValue("sends")),
        "bounce" to share(c.getValue("bounces"), c.getValue("sends")),
        "unsubscribe" to share(c.getValue("opt_outs"), c.getValue("sends")),
        "desktop_open" to share(c.getValue("opens_desktop"), c.getValue("opens")),
        "mobile_open" to share(c.getValue("opens_mobile"), c.getValue("opens")),
    )

    /** The reporting service's form of counts: em_-prefixed totals and both percent forms. */
    private fun reportingStats(c: Map<String, Int>): Map<String, Any?> {
        val precision = rates(c)
        return mapOf(
            "stats" to mapOf("em_sends" to c["sends"], "em_opens" to c["opens"], "em_confirmed_opens" to c["confirmed_opens"],
                "em_proxy_opens" to c["proxy_opens"], "em_clicks" to c["clicks"], "em_not_opened" to c["not_opened"],
                "em_bounces" to c["bounces"], "em_optouts" to c["opt_outs"]),
            "percents" to mapOf("precision_one" to precision, "whole_number" to mapOf("open" to c["opens"], "click" to c["clicks"])),
        )
    }

    private fun parseTime(text: String?): Long? = text?.let { t ->
        listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ss Z").firstNotNullOfOrNull {
            runCatching { SimpleDateFormat(it, Locale.US).parse(t)!!.time }.getOrNull()
        }
    }

    /** An email activity in the campaign API's shape (times in epoch ms): its campaign's name, status and times,
     *  started when it was last sent; scheduledOn (not in the shape) its schedule. */
    private fun campaignActivity(store: GatewayStore, activity: Map<String, Any?>): Map<String, Any?>? {
        val campaign = store.table("campaigns")[activity["campaign_id"]] ?: return null
        val id = activity["campaign_activity_id"]
        return mapOf("campaignActivityId" to id, "campaignId" to campaign["campaignId"], "name" to campaign["name"],
            "type" to 1 /* bulk email */, "currentStatus" to campaign["currentStatus"], "isPrimary" to (activity["role"] == "primary_email"),
            "authoringSystem" to 9 /* the cross-platform editor's, as emails made here are */, "statusHistorySeqId" to campaign["statusHistorySeqId"], "assignmentListId" to 0,
            "executionListIds" to emptyList<Long>(), "productId" to 0, "messageCode" to 0, "inputSource" to "mobile",
            "startOn" to store.table("email_sends").values.filter { it["activity_id"] == id }.maxOfOrNull { it["run_date"] as Long },
            "scheduledOn" to parseRfc3339(store.table("email_schedules")[id]?.get("scheduled_date") as? String),
            "modifiedOn" to campaign["modifiedOn"], "createdOn" to campaign["createdOn"])
    }

    private fun activitiesOf(store: GatewayStore, campaignId: String?) =
        store.table("email_activities").values.filter { it["campaign_id"] == campaignId }

    override fun register(server: GatewayServer) {
        // Newest first by default; name is a case-insensitive part of the name; nextId is an offset.
        server.route("GET", "v1/campaignapi/customer/campaigns/search") { call ->
            val statuses = call.query("statuses")?.split(',')?.mapNotNull { it.toIntOrNull() }
            val types = call.query("types")?.split(',')?.mapNotNull { it.toIntOrNull() }
            val name = call.query("name")
            val sortKey = when (call.query("sortBy")?.lowercase()?.replace("_", "")) {
                "name" -> "name"; "createdon" -> "createdOn"; "modifiedon" -> "modifiedOn"; else -> "adjustedTs"
            }
            var found = call.store.table("campaigns").values.toList()
                .filter { statuses == null || it["currentStatus"] in statuses }
                .filter { types == null || it["type"] in types }
                .filter { name == null || (it["name"] as String).contains(name, ignoreCase = true) }
                .sortedWith(compareBy { it[sortKey] as Comparable<Any> })
            if (call.query("sortAsc") != "true") found = found.reversed()
            val from = call.query("nextId")?.toIntOrNull() ?: 0
            val size = call.query("pageSize")?.toIntOrNull() ?: 50
            val page = found.drop(from).take(size)
            val next = if (from + size < found.size) call.request.requestUrl!!.newBuilder()
                .setQueryParameter("nextId", (from + size).toString()).build().toString() else null
            GatewayServer.json(200, mapOf("campaigns" to page, "nextLink" to next))
        }
        // The email activities in the campaign API's shape, narrowed by each parameter given (lists comma-separated,
        // times RFC 3339 or "yyyy-MM-dd'T'HH:mm:ss Z"; none has an end here); newest first unless sortAsc; nextId is an offset.
        server.route("GET", "v1/campaignapi/customer/activities/search") { call ->
            fun list(name: String) = call.query(name)?.split(',')?.filter { it.isNotBlank() }
            fun within(at: Long?, after: String, before: String): Boolean {
                val from = parseTime(call.query(after)); val to = parseTime(call.query(before))
                return (from == null || (at != null && at > from)) && (to == null || (at != null && at < to))
            }
            var found = call.store.table("email_activities").values.toList().mapNotNull { campaignActivity(call.store, it) }
                .filter { a -> listOf("campaignIds" to "campaignId", "campaignActivityIds" to "campaignActivityId", "statuses" to "currentStatus",
                    "types" to "type", "authoringSystems" to "authoringSystem").all { (param, key) -> list(param)?.contains(a[key].toString()) ?: true } }
                .filter { within(it["startOn"] as Long?, "afterStart", "beforeStart") && within(it["endAt"] as Long?, "afterEnd", "beforeEnd") &&
                    within(it["scheduledOn"] as Long?, "afterScheduled", "beforeScheduled") }
                .sortedBy { it["modifiedOn"] as Long }
            if (call.query("sortAsc") != "true") found = found.reversed()
            val from = call.query("nextId")?.toIntOrNull() ?: 0
            val size = call.query("pageSize")?.toIntOrNull() ?: 50
            val next = if (from + size < found.size) call.request.requestUrl!!.newBuilder()
                .setQueryParameter("nextId", (from + size).toString()).build().toString() else null
            GatewayServer.json(200, mapOf("campaignActivities" to found.drop(from).take(size).map { it - "scheduledOn" }, "nextLink" to next))
        }
        // The campaigns of the comma-separated ids that exist, in the search's shape.
        server.route("GET", "v1/campaignapi/customer/campaigns/{campaignIds}") { call ->
            GatewayServer.json(200, call.params.getValue("campaignIds").split(',').mapNotNull { call.store.table("campaigns")[it] })
        }
        server.route("PUT", "v1/campaignapi/customer/campaigns/{campaignIds}/adjustTs") { call ->
            val now = System.currentTimeMillis()
            call.params.getValue("campaignIds").split(',').forEach { call.store.table("campaigns")[it]?.set("adjustedTs", now) }
            GatewayServer.json(200, mapOf<String, Any>())
        }
        // A campaign activity's thumbnail is rendered from its document (its subject on a white page of the asked
        // size) and served by the thumbnail service; gone (410) for any other activity.
        server.route("GET", "v1/thumbnailsvc/thumbnail/activity/{activityId}/size/{size}") { call ->
            val activity = call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(410, mapOf("error_key" to "thumbnail.gone"))
            val (width, height) = call.params.getValue("size").split('x').map { it.toInt() }
            val page = java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB)
            page.createGraphics().run {
                color = java.awt.Color.WHITE; fillRect(0, 0, width, height)
                color = java.awt.Color.BLACK; drawString(activity["subject"]?.toString().orEmpty(), 8, 24); dispose()
            }
            val name = "${activity["document_id"]}-${width}x$height"
            ThumbnailServer.pictures[name] = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(page, "png", it) }.toByteArray()
            GatewayServer.json(200, mapOf("status" to "Generated", "thumbnailUrl" to "${ThumbnailServer.start()}v1/thumbnail?url=$name"))
        }
        // SMS activities ("sms_activities", the gateway's own shape; dates RFC 3339): read only.
        server.route("GET", "v1/sms/activities/{activityId}") { call ->
            call.store.table("sms_activities")[call.params["activityId"]]?.let { GatewayServer.json(200, it) }
                ?: GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
        }
        server.route("GET", "v1/sms/activities/{activityId}/schedules") { call ->
            GatewayServer.json(200, call.store.table("sms_schedules").values.filter { it["activity_id"] == call.params["activityId"] }
                .map { mapOf("requested_scheduled_date" to it["scheduled_date"], "scheduled_date" to it["scheduled_date"]) })
        }
        server.route("GET", "v1/sms/activities/{activityId}/send_history") { call ->
            GatewayServer.json(200, call.store.table("sms_sends").values.filter { it["activity_id"] == call.params["activityId"] }
                .mapIndexed { i, it -> mapOf("send_id" to i + 1, "run_date" to it["run_date"], "reason_code" to 0,
                    "send_status" to "COMPLETED", "status_code" to 0, "count" to it["count"]) })
        }
        // Create (body: name, email_campaign_activities[template_id]) or copy (?source_campaign_id, body: name).
        server.route("POST", "v1/ems/account/emails") { call ->
            val body = Json.readObject(call.body)
            val name = (body["name"] as? String)?.takeIf { it.isNotBlank() }
                ?: return@route GatewayServer.json(400, mapOf("error_key" to "campaign.name.required"))
            if (call.store.table("campaigns").values.any { it["name"] == name })
                return@route GatewayServer.json(409, mapOf("error_key" to "campaign.name.exists"))
            val source = call.query("source_campaign_id")
            val created = if (source != null) {
                val sourceCampaign = call.store.table("campaigns")[source]
                    ?: return@route GatewayServer.json(404, mapOf("error_key" to "campaign.not.found"))
                createEmail(call.store, name, null, call.store.table("email_activities")[sourceCampaign["primaryActivityId"]])
            } else {
                @Suppress("UNCHECKED_CAST")
                val templateId = ((body["email_campaign_activities"] as? List<Map<String, Any?>>)?.firstOrNull()?.get("template_id")) as? String
                createEmail(call.store, name, templateId)
            }
            GatewayServer.json(201, emailJson(created))
        }
        server.route("GET", "v1/ems/account/emails/{campaignId}") { call ->
            call.store.table("campaigns")[call.params["campaignId"]]?.let { GatewayServer.json(200, emailJson(it)) }
                ?: GatewayServer.json(404, mapOf("error_key" to "campaign.not.found"))
        }
        server.route("PATCH", "v1/ems/account/emails/{campaignId}") { call ->
            val campaign = call.store.table("campaigns")[call.params["campaignId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "campaign.not.found"))
            val name = Json.readObject(call.body)["name"] as? String
            if (name.isNullOrBlank()) return@route GatewayServer.json(400, mapOf("error_key" to "campaign.name.required"))
            if (call.store.table("campaigns").values.any { it !== campaign && it["name"] == name })
                return@route GatewayServer.json(409, mapOf("error_key" to "campaign.name.exists"))
            campaign["name"] = name; campaign["modifiedOn"] = System.currentTimeMillis()
            GatewayServer.json(200, emailJson(campaign))
        }
        server.route("DELETE", "v1/ems/account/emails/{campaignId}") { call ->
            val removed = call.store.table("campaigns").remove(call.params["campaignId"])
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "campaign.not.found"))
            call.store.table("email_activities").remove(removed["primaryActivityId"])
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/ems/account/emails/activities/{activityId}") { call ->
            call.store.table("email_activities")[call.params["activityId"]]?.let { GatewayServer.json(200, activityJson(call.store, it)) }
                ?: GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
        }
        // Email settings: the editable fields of the activity are replaced by the body's.
        server.route("PUT", "v1/ems/account/emails/activities/{activityId}") { call ->
            val activity = call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            val body = Json.readObject(call.body)
            listOf("subject", "preheader", "from_name", "from_email", "reply_to_email", "contact_list_ids", "segment_ids",
                "physical_address_in_footer").forEach { if (body.containsKey(it)) activity[it] = body[it] }
            GatewayServer.json(200, activityJson(call.store, activity))
        }
        server.route("POST", "v1/ems/account/emails/activities/{activityId}/tests") { call ->
            call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            val body = Json.readObject(call.body)
            val addresses = (body["email_addresses"] as? List<*>).orEmpty()
            if (addresses.isEmpty() || addresses.any { it !is String || !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it) })
                return@route GatewayServer.json(400, mapOf("error_key" to "test.send.invalid.addresses"))
            call.store.put("email_tests", mutableMapOf("activity_id" to call.params["activityId"], "email_addresses" to addresses,
                "personal_message" to body["personal_message"]))
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/ems/account/emails/activities/{activityId}/schedules") { call ->
            GatewayServer.json(200, listOfNotNull(call.store.table("email_schedules")[call.params["activityId"]]))
        }
        // scheduled_date 0 sends now (the activity is done); a date schedules it. An activity without
        // recipients or a subject can't be sent.
        server.route("POST", "v1/ems/account/emails/activities/{activityId}/schedules") { call ->
            val activity = call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            if ((activity["contact_list_ids"] as? List<*>).isNullOrEmpty() && (activity["segment_ids"] as? List<*>).isNullOrEmpty())
                return@route GatewayServer.json(400, mapOf("error_key" to "schedule.no.recipients"))
            val date = Json.readObject(call.body)["scheduled_date"]
            val at = (date as? String)?.let { parseRfc3339(it) }
            if (at == null) {
                sendNow(call.store, activity)
                return@route GatewayServer.json(201, listOf(mapOf("scheduled_date" to rfc3339(System.currentTimeMillis()))))
            }
            val schedule = mutableMapOf<String, Any?>("id" to activity["campaign_activity_id"], "scheduled_date" to rfc3339(at))
            call.store.table("email_schedules")[activity["campaign_activity_id"] as String] = schedule
            setStatus(call.store, activity, SCHEDULED)
            GatewayServer.json(201, listOf(mapOf("scheduled_date" to schedule["scheduled_date"])))
        }
        server.route("DELETE", "v1/ems/account/emails/activities/{activityId}/schedules") { call ->
            val activity = call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            call.store.table("email_schedules").remove(call.params["activityId"])
            setStatus(call.store, activity, DRAFT)
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/ems/account/emails/activities/{activityId}/send_history") { call ->
            GatewayServer.json(200, call.store.table("email_sends").values.filter { it["activity_id"] == call.params["activityId"] }
                .mapIndexed { i, it -> mapOf("send_id" to i + 1, "run_date" to rfc3339(it["run_date"] as Long), "send_status" to "COMPLETED", "reason_code" to 0) })
        }
        server.route("GET", "v1/ems/account/emails/activities/{activityId}/non_opener_resends") { call ->
            GatewayServer.json(200, call.store.table("email_resends").values.filter { it["activity_id"] == call.params["activityId"] }
                .map { it - "activity_id" - "id" })
        }
        // Only a sent campaign can be resent to its non-openers, once.
        server.route("POST", "v1/ems/account/emails/activities/{activityId}/non_opener_resends") { call ->
            val activity = call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            if (call.store.table("campaigns")[activity["campaign_id"]]?.get("currentStatus") != DONE)
                return@route GatewayServer.json(400, mapOf("error_key" to "resend.campaign.not.sent"))
            if (call.store.table("email_resends").values.any { it["activity_id"] == activity["campaign_activity_id"] })
                return@route GatewayServer.json(409, mapOf("error_key" to "resend.exists"))
            val body = Json.readObject(call.body)
            val resend = call.store.put("email_resends", mutableMapOf("activity_id" to activity["campaign_activity_id"],
                "delay_days" to body["delay_days"], "delay_minutes" to body["delay_minutes"], "resend_subject" to body["resend_subject"],
                "resend_status" to "SCHEDULED"))
            resend["resend_request_id"] = resend["id"]
            GatewayServer.json(201, resend - "activity_id" - "id")
        }
        server.route("DELETE", "v1/ems/account/emails/activities/{activityId}/non_opener_resends/{resendId}") { call ->
            call.store.table("email_resends").remove(call.params["resendId"])
                ?.let { GatewayServer.json(204, null) } ?: GatewayServer.json(404, mapOf("error_key" to "resend.not.found"))
        }
        // The preview shows the activity's own settings around its document.
        server.route("GET", "v1/ems/account/emails/activities/{activityId}/preview") { call ->
            val activity = call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            val subject = activity["subject"] as? String ?: ""
            GatewayServer.json(200, mapOf("campaign_activity_id" to activity["campaign_activity_id"], "subject" to subject,
                "from_name" to (activity["from_name"] ?: ""), "from_email" to (activity["from_email"] ?: ""),
                "reply_to_email" to (activity["reply_to_email"] ?: ""),
                "preview_html_content" to "<html><body><h1>$subject</h1><p>${activity["preheader"] ?: ""}</p></body></html>",
                "preview_text_content" to "$subject\n${activity["preheader"] ?: ""}"))
        }
        // Suggestions are kept per activity and part ("subject_line" / "preheader") in the
        // "recommendations" table (id "<activityId>:<part>", field "recommendations").
        for (part in listOf("subject_line", "preheader")) {
            server.route("GET", "v1/ems/account/recommendations/$part/activities/{activityId}") { call ->
                call.store.table("email_activities")[call.params["activityId"]]
                    ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
                val count = call.query("number_of_recommendations")?.toIntOrNull() ?: 3
                val kept = (call.store.table("recommendations")["${call.params["activityId"]}:$part"]?.get("recommendations") as? List<*>).orEmpty()
                GatewayServer.json(200, mapOf("recommendations" to kept.take(count)))
            }
        }
        server.route("POST", "v1/ems/account/recommendations/{type}/activities/{activityId}/feedback") { call ->
            call.store.table("email_activities")[call.params["activityId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "activity.not.found"))
            call.store.put("recommendation_feedback", Json.readObject(call.body).also { it["activity_id"] = call.params["activityId"] })
            GatewayServer.json(204, null)
        }

        // A campaign's results: each of its email activities with its counts and rates, and the totals.
        server.route("GET", "v1/ems/account/emails/{campaignId}/results") { call ->
            val campaign = call.store.table("campaigns")[call.params["campaignId"]]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "campaign.not.found"))
            val now = rfc3339(System.currentTimeMillis())
            val activities = activitiesOf(call.store, campaign["campaignId"] as String).map { it to counts(call.store, it["campaign_activity_id"]) }
            val total = COUNT_KEYS.associateWith { key -> activities.sumOf { it.second.getValue(key) } }
            val totalRates = rates(total)
            GatewayServer.json(200, mapOf(
                "activities" to activities.map { (activity, c) ->
                    mapOf("campaign_activity_id" to activity["campaign_activity_id"], "campaign_activity_role" to activity["role"],
                        "activity_stats" to c, "activity_performance_rates" to rates(c).mapKeys { "${it.key}_rate" }, "last_refresh" to now)
                },
                "overall_performance_stats" to total,
                "overall_performance_rates" to mapOf("open_rate" to totalRates["open"], "click_rate" to totalRates["click"],
                    "confirmed_open_rate" to totalRates["confirmed_open"], "proxy_open_rate" to totalRates["proxy_open"],
                    "open_rate.desktop" to totalRates["desktop_open"], "open_rate.mobile" to totalRates["mobile_open"]),
                "last_refresh" to now,
            ))
        }
        // The reporting service's stats of the comma-separated campaigns (their activities' counts summed).
        server.route("GET", "v1/reporting/campaign-stats/campaigns/{campaignIds}") { call ->
            val now = rfc3339(System.currentTimeMillis())
            GatewayServer.json(200, mapOf("errors" to emptyList<Any>(), "results" to call.params.getValue("campaignIds").split(',')
                .mapNotNull { call.store.table("campaigns")[it] }.map { campaign ->
                    val each = activitiesOf(call.store, campaign["campaignId"] as String).map { counts(call.store, it["campaign_activity_id"]) }
                    val total = COUNT_KEYS.associateWith { key -> each.sumOf { it.getValue(key) } }
                    mapOf("account_id" to call.accountId, "campaign_id" to campaign["campaignId"], "campaign_type" to campaign["type"],
                        "non_unique_device_rates" to emptyMap<String, Any>(), "last_refresh_time" to now,
                        "click_rate_method" to "over_opens") + reportingStats(total)
                }))
        }
        // The reporting service's email summaries of the comma-separated activities.
        server.route("GET", "v1/reporting/campaign_activities/{campaignActivityIds}/email_summary") { call ->
            val now = rfc3339(System.currentTimeMillis())
            GatewayServer.json(200, mapOf("errors" to emptyList<Any>(), "results" to call.params.getValue("campaignActivityIds").split(',')
                .mapNotNull { call.store.table("email_activities")[it] }.map { activity ->
                    mapOf("account_id" to call.accountId, "campaign_id" to activity["campaign_id"], "campaign_activity_id" to activity["campaign_activity_id"],
                        "campaign_activity_type" to 1, "last_refresh_time" to now) + reportingStats(counts(call.store, activity["campaign_activity_id"]))
                }))
        }
    }
}
