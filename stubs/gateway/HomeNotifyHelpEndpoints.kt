/*
 * Stands in for the web gateway's push subscriptions (part "home-notify-help"), which
 * gateway.NotificationsClient calls for app.push.PushManager: a POST subscribes a device token to
 * event types and answers with the token's SHA-256 hash; a DELETE by that hash removes it. Records
 * are kept per signed-in user in the GatewayStore table "push_subscriptions", keyed by the hash.
 */
package stubs.gateway

import java.security.MessageDigest

object HomeNotifyHelpEndpoints : GatewayArea {

    private const val SUBSCRIPTIONS = "push_subscriptions"

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    override fun register(server: GatewayServer) {
        server.route("POST", "v1/notifications/subscriptions") { call ->
            val body = Json.readObject(call.body)
            val targetId = body["target_id"] as? String
                ?: return@route GatewayServer.json(400, mapOf("error_key" to "target_id.missing"))
            val record = call.store.put(SUBSCRIPTIONS, mutableMapOf("id" to sha256(targetId), "owner" to call.user!!.username,
                "target_id_hash" to sha256(targetId), "event_types" to body["event_types"],
                "target_id_algorithm" to (body["target_id_algorithm"] ?: "SHA-256"),
                "target_type" to (body["target_type"] ?: "mobile_android")))
            GatewayServer.json(201, record.filterKeys { it != "id" && it != "owner" })
        }
        server.route("DELETE", "v1/notifications/subscriptions/{hash}") { call ->
            val table = call.store.table(SUBSCRIPTIONS)
            val record = table[call.params["hash"]]?.takeIf { it["owner"] == call.user!!.username }
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "subscription.not.found"))
            table.remove(record["id"])
            GatewayServer.json(204, null)
        }
    }
}
