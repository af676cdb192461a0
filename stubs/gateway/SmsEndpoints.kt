/*
 * Stands in for the web gateway's SMS campaign data (part "smsdet"): an SMS campaign as the campaign search lists it
 * ("campaigns", type SMS_BULK) with its activity ("sms_activities", the gateway's shape), its schedule
 * ("sms_schedules") and its sends ("sms_sends": run_date, count, delivered, clicks), which CampaignsEndpoints serves
 * under v1/sms/activities; and the SMS tracking summary of activities (v1/reporting/.../sms_summary), summed here
 * from their sends.
 */
package stubs.gateway

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.roundToInt

object SmsEndpoints : GatewayArea {

    const val SMS_BULK = 78
    private val statusNames = mapOf(1 to "Draft", 3 to "Scheduled", 9 to "Done", 10 to "Error")

    private fun rfc3339(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

    /**
     * Adds an SMS campaign in [status] (a CampaignStatus code) with its activity; a scheduled one gets a schedule
     * at [at], a sent one a send at [at] of each of [sends] (count, delivered, clicks). Returns the campaign record.
     */
    fun createSms(store: GatewayStore, name: String, text: String, status: Int, at: Long = System.currentTimeMillis(),
                  sends: List<Triple<Int, Int, Int>> = emptyList()): MutableMap<String, Any?> {
        val now = System.currentTimeMillis()
        val campaignId = UUID.randomUUID().toString()
        val activityId = UUID.randomUUID().toString()
        store.put("sms_activities", mutableMapOf(
            "campaign_activity_id" to activityId, "campaign_id" to campaignId, "type" to 57, "type_name" to "SMS_BULK",
            "name" to name, "current_status" to statusNames[status], "content" to text, "footer" to "Reply STOP to opt out",
            "from_name" to "", "contact_list_ids" to emptyList<String>(), "segment_ids" to emptyList<Long>(),
            "created_at" to rfc3339(now), "updated_at" to rfc3339(now),
        ), idKey = "campaign_activity_id")
        if (status == 3) store.put("sms_schedules", mutableMapOf("activity_id" to activityId, "scheduled_date" to rfc3339(at)))
        sends.forEachIndexed { i, (count, delivered, clicks) ->
            store.put("sms_sends", mutableMapOf("activity_id" to activityId, "run_date" to rfc3339(at - (sends.size - 1 - i) * 60_000L),
                "count" to count, "delivered" to delivered, "clicks" to clicks))
        }
        return store.put("campaigns", mutableMapOf(
            "campaignId" to campaignId, "name" to name, "type" to SMS_BULK, "currentStatus" to status,
            "primaryActivityId" to activityId, "adjustedTs" to now, "createdOn" to now, "modifiedOn" to now,
            "folderId" to "0", "marketingPlanId" to "0", "defaultFlag" to false, "statusHistorySeqId" to 0L,
        ), idKey = "campaignId")
    }

    override fun register(server: GatewayServer) {
        // One summary per known SMS activity of the comma-separated ids: its sends, deliveries and clicks summed
        // over its sends; delivery is a share of the sends, clicks a share of the deliveries.
        server.route("GET", "v1/reporting/campaign_activities/{campaignActivityIds}/sms_summary") { call ->
            val results = call.params.getValue("campaignActivityIds").split(',').mapNotNull { id ->
                val activity = call.store.table("sms_activities")[id] ?: return@mapNotNull null
                val sends = call.store.table("sms_sends").values.filter { it["activity_id"] == id }
                fun sum(key: String) = sends.sumOf { (it[key] as? Number)?.toLong() ?: 0L }
                val sent = sum("count"); val delivered = sum("delivered"); val clicks = sum("clicks")
                fun share(part: Long, whole: Long) = if (whole <= 0) 0.0 else (part * 1000.0 / whole).roundToInt() / 10.0
                val precision = mapOf("deliver" to share(delivered, sent), "click" to share(clicks, delivered))
                mapOf("account_id" to call.accountId, "campaign_id" to activity["campaign_id"], "campaign_activity_id" to id,
                    "campaign_activity_type" to activity["type"],
                    "stats" to mapOf("sms_sends" to sent, "sms_delivers" to delivered, "sms_clicks" to clicks),
                    "percents" to mapOf("precision_one" to precision, "whole_number" to precision.mapValues { it.value.roundToInt() }),
                    "last_refresh_time" to rfc3339(System.currentTimeMillis()))
            }
            GatewayServer.json(200, mapOf("errors" to emptyList<Any>(), "results" to results))
        }
    }
}
