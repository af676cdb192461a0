/*
 * Stands in for the web gateway's reporting endpoints (part "reporting"): the email reporting
 * summary (app.reporting.EmailReportingRepositoryImpl), summed from the campaigns the account
 * sent: the sends kept in "email_sends" (CampaignsEndpoints.sendNow) and each sent activity's
 * tracked counts (CampaignsEndpoints.counts); the industry averages (app.reporting.BeldetoRepositoryImpl)
 * from the table "industry_averages" (id = industry name, its rates as *_percent values); the
 * campaign search that tells whether any campaign was sent is CampaignsEndpoints'. An email
 * activity's link click summary from "link_clicks". The
 * signed-in account's partner summaries (app.partner.api.PartnerSummaryApi) from its "customers"
 * record (AccountEndpoints'): its partner is partnerId, the partner owning it under central send is
 * centralSendPartnerId; each partner's type is in table "partners" (id = partner UID, partnerType).
 * An account without such a partner gets an empty summary (both fields of the models absent).
 */
package stubs.gateway

import java.time.Instant
import kotlin.math.roundToInt

object ReportingEndpoints : GatewayArea {

    override fun register(server: GatewayServer) {
        // Sums the tracked counts (CampaignsEndpoints.counts) of the activities of sent campaigns
        // that were sent in [start_at, end_at]; rates are shares of the sends.
        server.route("POST", "v1/reporting/email_reporting_summary") { call ->
            val request = Json.readObject(call.body)
            val start = Instant.parse(request["start_at"].toString())
            val end = Instant.parse(request["end_at"].toString())
            val sent = call.store.table("email_sends").values.toList().filter {
                val at = Instant.ofEpochMilli(it["run_date"] as Long)
                !at.isBefore(start) && !at.isAfter(end)
            }.map { it["activity_id"] }.distinct().filter { id ->
                val activity = call.store.table("email_activities")[id]
                call.store.table("campaigns")[activity?.get("campaign_id")]?.get("currentStatus") == CampaignsEndpoints.DONE
            }.map { CampaignsEndpoints.counts(call.store, it) }
            val sum = CampaignsEndpoints.COUNT_KEYS.associateWith { key -> sent.sumOf { it.getValue(key).toLong() } }
            val sends = sum.getValue("sends")
            val opens = sum.getValue("opens")
            val clicks = sum.getValue("clicks")
            fun share(part: Long, whole: Long) = if (whole <= 0) 0.0 else (part * 1000.0 / whole).roundToInt() / 10.0
            val precision = mapOf(
                "delivered" to share(sum.getValue("successful_delivery"), sends),
                "bounce" to share(sum.getValue("bounces"), sends),
                "unsubscribe" to share(sum.getValue("opt_outs"), sends),
                "open" to share(opens, sends),
                "click" to share(clicks, sends),
                "desktop_open" to share(sum.getValue("opens_desktop"), opens),
                "mobile_open" to share(sum.getValue("opens_mobile"), opens),
                "desktop_click" to share(sum.getValue("clicks_desktop"), clicks),
                "mobile_click" to share(sum.getValue("clicks_mobile"), clicks),
            )
            GatewayServer.json(200, mapOf(
                "account_id" to call.accountId,
                "stats" to mapOf("em_sends" to sends, "em_delivered" to sum.getValue("successful_delivery"),
                    "em_bounces" to sum.getValue("bounces"), "em_optouts" to sum.getValue("opt_outs"),
                    "em_opens" to opens, "em_clicks" to clicks),
                "percents" to precision.mapValues { it.value.roundToInt() },
                "precision_one_percents" to precision,
                "click_rate_method" to (request["click_rate_method"] ?: "over_sends"),
                "start_date" to start.toString(),
                "end_date" to end.toString(),
            ))
        }
        // An email activity's tracked links with their unique clicks, from the "link_clicks" table
        // (one record per click: campaign_activity_id, link_url, url_id, contact_id).
        server.route("GET", "v1/reporting/email_campaign_activity_summaries/{campaignActivityId}") { call ->
            val activityId = call.params["campaignActivityId"]
            val clicks = call.store.table("link_clicks").values.filter { it["campaign_activity_id"] == activityId }
            val links = clicks.groupBy { it["url_id"].toString() }.map { (urlId, rows) ->
                mapOf("link_url" to rows.first()["link_url"], "url_id" to urlId,
                    "unique_clicks" to rows.map { it["contact_id"] }.distinct().size)
            }
            GatewayServer.json(200, mapOf("campaign_activity_id" to activityId, "link_click_counts" to links))
        }
        // An email activity's contacts for one tracking type (the engagement list), from the rows kept in
        // "contact_tracking" (ContactsEndpoints'), each with its contact's address and names; a UNIQUE_ type lists a contact once.
        server.route("GET", "v1/reporting/email_campaign_details/{campaignActivityId}/{activity}") { call ->
            val type = call.params.getValue("activity")
            val rows = call.store.table("contact_tracking").values.filter {
                it["campaign_activity_id"] == call.params["campaignActivityId"] && it["tracking_activity_type"] == type.removePrefix("UNIQUE_")
            }.let { if (type.startsWith("UNIQUE_")) it.distinctBy { row -> row["contact_id"] } else it }
            GatewayServer.json(200, mapOf("tracking_activities" to rows.map { row ->
                val contact = call.store.table("contacts")[row["contact_id"]].orEmpty()
                row + mapOf("email_address" to (contact["email_address"] as? Map<*, *>)?.get("address"),
                    "first_name" to contact["first_name"], "last_name" to contact["last_name"])
            }, "_links" to null))
        }
        server.route("GET", "v1/partner/summary") { call -> GatewayServer.json(200, partnerSummary(call, "partnerId")) }
        server.route("GET", "v1/partner/centralsend/summary") { call ->
            GatewayServer.json(200, partnerSummary(call, "centralSendPartnerId"))
        }
        server.route("GET", "v1/beldeto/industry/industryaverages") { call ->
            GatewayServer.json(200, mapOf("industries" to call.store.table("industry_averages").toMap()))
        }
    }

    /** partnerUID and partnerType of the partner the user's customer record names under [key]; none (or 0): {}. */
    private fun partnerSummary(call: GatewayCall, key: String): Map<String, Any?> {
        val named = call.store.table("customers")[call.user!!.username]?.get(key)
        val id = ((named as? Number)?.toLong() ?: named?.toString()?.toLongOrNull())?.takeIf { it != 0L } ?: return emptyMap()
        return mapOf("partnerUID" to id, "partnerType" to call.store.table("partners")[id.toString()]?.get("partnerType"))
    }
}
