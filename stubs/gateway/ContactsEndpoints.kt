/*
 * Stands in for the web gateway's contacts endpoints (part "contacts"), the ones
 * com.melvevex.appgateway.contacts.ContactsApi calls: contacts and lists kept in the store's
 * "contacts" and "lists" tables; a contact that is posted is in the next list fetched; list copies
 * and imports are done at once and kept in "activities"; list names are unique (409). A contact's
 * tracking (email and SMS) is summed from the rows kept in "contact_tracking".
 */
package stubs.gateway

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID

/**
 * Registers the contacts, lists, activities and contact-reporting routes on the given server, each
 * reading or writing maps in the tables of call.store. Contacts are matched by email address
 * ignoring case, through emailOf, and a contact's status is its email's permission_to_send value,
 * or "not_set" when that is absent. List membership is kept only on each contact as
 * list_memberships, so list counts, list deletion and membership changes all scan every contact.
 * Rates are worked out with percent, which gives 0 when the count it divides by is 0.
 */
object ContactsEndpoints : GatewayArea {

    override fun register(server: GatewayServer) {
        server.route("GET", "v1/contacts-v4/contacts") { call ->
            val listIds = call.query("lists")?.split(',')?.filter { it.isNotBlank() }
            val email = call.query("email")
            val search = call.query("search")?.lowercase()
            val contacts = call.store.table("contacts").values.filter { c ->
                (listIds == null || (c["list_memberships"] as? List<*>).orEmpty().any { it in listIds }) &&
                    (email == null || emailOf(c).equals(email, ignoreCase = true)) &&
                    (search == null || listOf(c["first_name"], c["last_name"], emailOf(c))
                        .any { it?.toString()?.lowercase()?.contains(search) == true })
            }
            val limit = call.query("limit")?.toIntOrNull() ?: 50
            GatewayServer.json(200, mapOf("contacts" to contacts.take(limit), "contacts_count" to contacts.size))
        }
        // Before "contacts/{id}": routes match in the order they are added.
        server.route("GET", "v1/contacts-v4/contacts/counts") { call ->
            val statuses = call.store.table("contacts").values.map { statusOf(it) }
            GatewayServer.json(200, mapOf(
                "total" to statuses.size,
                "explicit" to statuses.count { it == "explicit" },
                "implicit" to statuses.count { it == "implicit" },
                "pending" to statuses.count { it == "pending_confirmation" },
                "unsubscribed" to statuses.count { it == "unsubscribed" },
                // subscribed contacts added in the last 30 days
                "new_subscriber" to call.store.table("contacts").values.count { statusOf(it) in setOf("explicit", "implicit") &&
                    it["created_at"]?.let { at -> Instant.parse(at.toString()).isAfter(Instant.now().minusSeconds(30 * 86_400L)) } == true },
            ))
        }
        server.route("GET", "v1/contacts-v4/contacts/historical_stats") { call ->
            val start = LocalDate.parse(call.query("start_date"))
            val end = LocalDate.parse(call.query("end_date"))
            fun inRange(at: Any?) = at?.toString()?.let { LocalDate.ofInstant(Instant.parse(it), ZoneOffset.UTC) }
                ?.let { !it.isBefore(start) && !it.isAfter(end) } == true
            val contacts = call.store.table("contacts").values
            val added = contacts.filter { inRange(it["created_at"]) }
                .groupingBy { it["create_source"]?.toString() ?: "Account" }.eachCount()
            GatewayServer.json(200, mapOf(
                "start_date" to start.toString(),
                "end_date" to end.toString(),
                "added_by_source" to added.map { (source, count) -> mapOf("source" to source, "count" to count) },
                "deleted" to call.store.table("deleted_contacts").values.count { inRange(it["deleted_at"]) },
                "unsubscribed" to contacts.count { statusOf(it) == "unsubscribed" && inRange(it["updated_at"]) },
            ))
        }
        server.route("GET", "v1/contacts-v4/contacts/{id}") { call ->
            call.store.table("contacts")[call.params.getValue("id")]?.let { GatewayServer.json(200, it) }
                ?: GatewayServer.json(404, mapOf("error_key" to "contacts.not.found"))
        }
        // Criteria: groups of field filters, each group joined by its own type ("and"/"or"),
        // the groups joined by the criteria's type.
        server.route("POST", "v1/contacts-v4/contacts/filter") { call ->
            val criteria = Json.readObject(call.body)["criteria"] as? Map<*, *> ?: emptyMap<String, Any?>()
            val groups = (criteria["group"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            fun joined(type: Any?, results: List<Boolean>) = if (type == "and") results.all { it } else results.any { it }
            val contacts = call.store.table("contacts").values.filter { c ->
                groups.isEmpty() || joined(criteria["type"], groups.map { g ->
                    joined(g["type"], (g["group"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map { matches(c, it) })
                })
            }
            val limit = call.query("limit")?.toIntOrNull() ?: 50
            GatewayServer.json(200, mapOf("contacts" to contacts.take(limit), "contacts_count" to contacts.size))
        }
        server.route("POST", "v1/contacts/contacts") { call ->
            val contact = Json.readObject(call.body)
            val address = emailOf(contact)?.takeIf { it.isNotBlank() }
                ?: return@route GatewayServer.json(400, listOf(mapOf("error_key" to "contacts.email_address.required")))
            if (call.store.table("contacts").values.any { emailOf(it).equals(address, ignoreCase = true) }) {
                return@route GatewayServer.json(409, listOf(mapOf("error_key" to "contacts.api.conflict",
                    "error_message" to "Email $address already exists")))
            }
            contact["contact_id"] = UUID.randomUUID().toString()
            contact["created_at"] = now()
            contact["updated_at"] = now()
            GatewayServer.json(201, call.store.put("contacts", contact, "contact_id"))
        }
        server.route("PUT", "v1/contacts-v4/contacts/{id}") { call ->
            val id = call.params.getValue("id")
            val old = call.store.table("contacts")[id]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "contacts.not.found"))
            val contact = Json.readObject(call.body)
            contact["contact_id"] = id
            contact["created_at"] = old["created_at"] ?: now()
            contact["updated_at"] = now()
            GatewayServer.json(200, call.store.put("contacts", contact, "contact_id"))
        }
        server.route("DELETE", "v1/contacts-v4/contacts/{id}") { call ->
            val removed = call.store.table("contacts").remove(call.params.getValue("id"))
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "contacts.not.found"))
            call.store.put("deleted_contacts", (removed + ("deleted_at" to now())).toMutableMap(), "contact_id")
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/contacts-v4/custom_fields") { call ->
            GatewayServer.json(200, mapOf("custom_fields" to call.store.table("custom_fields").values.toList()))
        }
        server.route("GET", "v1/contacts-v4/lists") { call ->
            val ids = call.query("list_ids")?.split(',')?.filter { it.isNotBlank() }
            val contacts = call.store.table("contacts").values
            val lists = call.store.table("lists").values.filter { ids == null || it["list_id"] in ids }.map { list ->
                val count = contacts.count { (it["list_memberships"] as? List<*>).orEmpty().contains(list["list_id"]) }
                list + mapOf("membership_count" to count, "contacts_count" to count)
            }
            GatewayServer.json(200, mapOf("lists" to lists, "lists_count" to lists.size))
        }
        server.route("GET", "v1/contacts-v4/lists/{id}") { call ->
            val id = call.params.getValue("id")
            val list = call.store.table("lists")[id]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "lists.not.found"))
            val count = call.store.table("contacts").values.count { (it["list_memberships"] as? List<*>).orEmpty().contains(id) }
            GatewayServer.json(200, list + mapOf("membership_count" to count, "contacts_count" to count))
        }
        server.route("POST", "v1/contacts-v4/lists") { call ->
            val list = Json.readObject(call.body)
            if (nameTaken(call.store, list["name"], null)) return@route GatewayServer.json(409, listOf(mapOf("error_key" to "lists.name.conflict")))
            list["list_id"] = UUID.randomUUID().toString()
            list["created_at"] = now()
            list["updated_at"] = now()
            GatewayServer.json(201, call.store.put("lists", list, "list_id"))
        }
        server.route("PUT", "v1/contacts-v4/lists/{id}") { call ->
            val id = call.params.getValue("id")
            val old = call.store.table("lists")[id] ?: return@route GatewayServer.json(404, mapOf("error_key" to "lists.not.found"))
            val list = Json.readObject(call.body)
            if (nameTaken(call.store, list["name"], id)) return@route GatewayServer.json(409, listOf(mapOf("error_key" to "lists.name.conflict")))
            list["list_id"] = id
            list["created_at"] = old["created_at"] ?: now()
            list["updated_at"] = now()
            GatewayServer.json(200, call.store.put("lists", list, "list_id"))
        }
        // Deletes a list (and, when asked, the contacts that were in it) at once: the activity it answers has completed.
        server.route("DELETE", "v1/contacts-v4/lists/{id}") { call ->
            val id = call.params.getValue("id")
            call.store.table("lists").remove(id) ?: return@route GatewayServer.json(404, mapOf("error_key" to "lists.not.found"))
            val members = call.store.table("contacts").values.filter { (it["list_memberships"] as? List<*>).orEmpty().contains(id) }
            members.forEach { c ->
                if (call.query("delete_associated") == "true") call.store.table("contacts").remove(c["contact_id"])
                else c["list_memberships"] = (c["list_memberships"] as List<*>) - id
            }
            GatewayServer.json(202, call.store.put("activities", completedActivity(members.size, 1), "activity_id"))
        }
        // A list is in use while an email that is not sent yet goes to it: the ids asked that are, each with its activities.
        server.route("POST", "v1/contacts-v4/in_use_lists") { call ->
            val ids = (Json.readObject(call.body)["list_ids"] as? List<*>).orEmpty()
            val pending = call.store.table("email_activities").values
                .filter { call.store.table("campaigns")[it["campaign_id"]]?.get("currentStatus") != CampaignsEndpoints.DONE }
            GatewayServer.json(200, ids.associate { id -> id.toString() to pending.filter {
                (it["contact_list_ids"] as? List<*>).orEmpty().contains(id) }.map { it["campaign_activity_id"] } }
                .filterValues { it.isNotEmpty() })
        }
        server.route("GET", "v1/contacts-v4/activities/{id}") { call ->
            call.store.table("activities")[call.params.getValue("id")]?.let { GatewayServer.json(200, it) }
                ?: GatewayServer.json(404, mapOf("error_key" to "activities.not.found"))
        }
        // A contact's SMS history and email/SMS tracking, from the rows kept in "sms_engagements" and
        // "contact_tracking" (contact_id, campaign_activity_id, tracking_activity_type, created_time).
        server.route("GET", "v1/contacts-v4/sms_engagement_history/{contactId}") { call ->
            GatewayServer.json(200, call.store.table("sms_engagements").values.filter { it["contact_id"] == call.params["contactId"] })
        }
        server.route("GET", "v1/reporting/contact_activity_details/{contactId}/sms_summary") { call ->
            val rows = tracking(call, "contactId").filter { it["channel"] == "sms" }
            fun count(type: String) = rows.count { it["tracking_activity_type"] == type }
            val sends = count("SENDS")
            GatewayServer.json(200, mapOf("contact_id" to call.params["contactId"], "sends" to sends, "bounces" to count("BOUNCES"),
                "delivers" to count("DELIVERS"), "clicks" to count("CLICKS"),
                "deliver_percent" to percent(count("DELIVERS"), sends), "click_percent" to percent(count("CLICKS"), sends)))
        }
        server.route("GET", "v1/reporting/contact_activity_details/{contactId}/open_and_click_rates") { call ->
            val rows = tracking(call, "contactId").filter { it["channel"] != "sms" }
            fun activities(type: String) = rows.filter { it["tracking_activity_type"] == type }.map { it["campaign_activity_id"] }.toSet()
            val sent = activities("SENDS")
            GatewayServer.json(200, mapOf("contact_id" to call.params["contactId"], "included_activities_count" to sent.size,
                // rates as fractions (the app shows them times 100); the SMS summary's are percents
                "average_open_rate" to percent(activities("OPENS").intersect(sent).size, sent.size) / 100,
                "average_click_rate" to percent(activities("CLICKS").intersect(sent).size, sent.size) / 100, "click_rate_method" to "over_sends"))
        }
        server.route("GET", "v1/reporting/contact_activity_details/{contactId}") { call ->
            val types = call.query("tracking_activities_list")?.split(',')
            val rows = tracking(call, "contactId").filter { it["channel"] != "sms" && (types == null || it["tracking_activity_type"] in types) }
                .sortedByDescending { it["created_time"].toString() }
            GatewayServer.json(200, mapOf("tracking_activities" to rows.take(call.query("limit")?.toIntOrNull() ?: 50), "_links" to null))
        }
        // Adds the source's contacts (by id, or all members of its lists) to the target lists at
        // once, so the activity it answers has already completed.
        server.route("POST", "v1/contacts-v4/activities/add_list_memberships") { call ->
            val body = Json.readObject(call.body)
            val source = body["source"] as? Map<*, *> ?: emptyMap<String, Any?>()
            val contactIds = (source["contact_ids"] as? List<*>).orEmpty()
            val fromLists = (source["list_ids"] as? List<*>).orEmpty()
            val toLists = (body["list_ids"] as? List<*>).orEmpty()
            val moved = call.store.table("contacts").values.filter { c ->
                c["contact_id"] in contactIds || (c["list_memberships"] as? List<*>).orEmpty().any { it in fromLists }
            }
            moved.forEach { c -> c["list_memberships"] = ((c["list_memberships"] as? List<*>).orEmpty() + toLists).distinct() }
            val activity = mutableMapOf<String, Any?>("activity_id" to UUID.randomUUID().toString(),
                "state" to "completed", "percent_done" to 100, "created_at" to now(), "updated_at" to now(),
                "completed_at" to now(), "activity_errors" to emptyList<Any>(),
                "status" to mapOf("items_total_count" to moved.size, "list_count" to toLists.size))
            GatewayServer.json(201, call.store.put("activities", activity, "activity_id"))
        }
        // Imports contacts (from the phone or a vCard) into the given lists at once: a known email
        // joins the lists, a new one is added; the activity it answers has already completed.
        server.route("POST", "v1/contacts-v4/activities/json_import") { call ->
            val body = Json.readObject(call.body)
            val toLists = (body["list_ids"] as? List<*>).orEmpty()
            val imported = (body["import_data"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            imported.forEach { item ->
                val address = item["email"]?.toString() ?: return@forEach
                val known = call.store.table("contacts").values.firstOrNull { emailOf(it).equals(address, ignoreCase = true) }
                val contact = known ?: mutableMapOf<String, Any?>("contact_id" to UUID.randomUUID().toString(),
                    "email_address" to mapOf("address" to address, "permission_to_send" to body["permission_to_send"]),
                    "first_name" to item["first_name"], "last_name" to item["last_name"], "created_at" to now())
                contact["list_memberships"] = ((contact["list_memberships"] as? List<*>).orEmpty() + toLists).distinct()
                contact["updated_at"] = now()
                if (known == null) call.store.put("contacts", contact, "contact_id")
            }
            val activity = mutableMapOf<String, Any?>("activity_id" to UUID.randomUUID().toString(),
                "state" to "completed", "percent_done" to 100, "created_at" to now(), "updated_at" to now(),
                "completed_at" to now(), "activity_errors" to emptyList<Any>(),
                "status" to mapOf("items_total_count" to imported.size, "list_count" to toLists.size))
            GatewayServer.json(201, call.store.put("activities", activity, "activity_id"))
        }
    }

    private fun tracking(call: GatewayCall, param: String) =
        call.store.table("contact_tracking").values.filter { it["contact_id"] == call.params[param] }

    private fun percent(part: Int, whole: Int): Float = if (whole == 0) 0f else part * 100f / whole

    private fun completedActivity(items: Int, lists: Int) = mutableMapOf<String, Any?>("activity_id" to UUID.randomUUID().toString(),
        "state" to "completed", "percent_done" to 100, "created_at" to now(), "updated_at" to now(),
        "completed_at" to now(), "activity_errors" to emptyList<Any>(),
        "status" to mapOf("items_total_count" to items, "list_count" to lists))

    /** One field filter ({field, operator, value}) against a stored contact. */
    private fun matches(contact: Map<String, Any?>, filter: Map<*, *>): Boolean {
        val value = filter["value"]?.toString().orEmpty().lowercase()
        val memberships = (contact["list_memberships"] as? List<*>).orEmpty()
        val address = (contact["street_addresses"] as? List<*>)?.firstOrNull() as? Map<*, *>
        val field: List<String?> = when (filter["field"]) {
            "list_membership_ids" -> return when (value) {
                "any" -> memberships.isNotEmpty()
                "none" -> memberships.isEmpty()
                else -> (value in memberships.map { it.toString().lowercase() }) == (filter["operator"] != "ne")
            }
            "status" -> listOf(statusOf(contact))
            "extended_name" -> listOf(contact["first_name"]?.toString(), contact["last_name"]?.toString(), emailOf(contact))
            "email_address" -> listOf(emailOf(contact))
            "city", "state", "postal_code" -> listOf(address?.get(filter["field"])?.toString())
            else -> listOf(contact[filter["field"]]?.toString())
        }
        val texts = field.filterNotNull().map { it.lowercase() }
        return when (filter["operator"]) {
            "starts-with" -> texts.any { it.startsWith(value) }
            "ends-with" -> texts.any { it.endsWith(value) }
            "contains" -> texts.any { it.contains(value) }
            "ne" -> texts.none { it == value }
            else -> texts.any { it == value }
        }
    }

    /** List names are unique on an account, ignoring case. */
    private fun nameTaken(store: GatewayStore, name: Any?, exceptId: String?): Boolean =
        store.table("lists").values.any { it["list_id"] != exceptId && it["name"].toString().equals(name.toString(), ignoreCase = true) }

    private fun emailOf(contact: Map<String, Any?>): String? =
        (contact["email_address"] as? Map<*, *>)?.get("address")?.toString()

    private fun statusOf(contact: Map<String, Any?>): String =
        (contact["email_address"] as? Map<*, *>)?.get("permission_to_send")?.toString() ?: "not_set"

    private fun now(): String = Instant.now().toString()
}
