/*
 * Stands in for the web gateway's account endpoints (part "account"): the account's email
 * addresses (list, add, send the verification letter) that the home dashboard and the account
 * settings call through com.melvevex.appgateway.account.AccountServiceLegacy, the account's
 * privileges, and the product entitlements (app.product.api.AccountApi) that feature access reads.
 * Records are kept per signed-in user in GatewayStore tables: "account_emails",
 * "verification_letters", "privileges" (privilegeId, privilegeName) and "entitlements" (feature,
 * activity, available, allowed, remaining). An entitlement nobody stored is not found. Also the
 * brand kit (lanrezo.LanreZoService): table "brand_assets", one record per user (colors, images, logo);
 * and the plan (app.product.api.PlanDetailsApi): table "plans", one record per user (status T/O/E/C,
 * trialExpirationDate, planGroupId, currentPlan...); an account without one has no plan (404); the user's roles: table "user_roles" (roleId, roleName); the cancellation reasons offered to every
 * account: table "cancel_reasons" (id, description, subCancelReasons); the billing account: table
 * "billing_accounts", one record per user (scheduledToBeCanceled, scheduledCancelDate, nextBillingDate as
 * yyyy-MM-dd), else 404; its next billing date (BillingApi.fetchBillingDate) is served as epoch ms;
 * the account's own details (AccountServiceLegacy.getCustomer): table "customers", one record per user
 * (firstName, lastName, organizationName, contactEmail, customerId, partnerId, businessType,
 * createdOn as epoch ms, physicalAddress), else 404; a PUT replaces its organization name, a POST or PUT
 * of customer/physicalAddress sets its address; the
 * signed-in user's profile (getUser/updateUser): table "user_profiles", one record per user, made
 * from the sign-in name on first read; a PUT keeps the names it sends. The sender domains' keys
 * (getDomainKeys): table "domain_keys" (domain, selector, type, status, dmarcStatus, dnsChecks...),
 * filtered by the status asked for. A password change (changePassword) checks the current password
 * against the user's and keeps the new one.
 */
package stubs.gateway

import java.util.concurrent.atomic.AtomicLong

object AccountEndpoints : GatewayArea {

    private val nextEmailId = AtomicLong(1000)

    private val emailFields = listOf("emailId", "emailAddress", "confirmStatus", "roles", "pendingRoles", "confirmSourceType")

    private fun owned(call: GatewayCall, table: String) =
        call.store.table(table).values.filter { it["owner"] == call.user!!.username }

    private fun email(call: GatewayCall, id: String?) =
        owned(call, "account_emails").firstOrNull { it["emailId"].toString() == id }

    private fun brandKit(call: GatewayCall) = call.store.table("brand_assets")[call.user!!.username]
        ?: call.store.put("brand_assets", mutableMapOf("id" to call.user.username, "owner" to call.user.username,
            "colors" to emptyList<String>(), "images" to emptyList<Any>(), "logo" to null))

    private fun profile(call: GatewayCall) = call.store.table("user_profiles")[call.user!!.username]
        ?: call.store.put("user_profiles", mutableMapOf("id" to call.user.username, "username" to call.user.username,
            "email" to call.user.username, "firstName" to null, "lastName" to null, "status" to "ENABLED",
            "userUuid" to "uuid-${call.user.username}"))

    override fun register(server: GatewayServer) {
        server.route("GET", "v1/billing/account") { call ->
            val account = call.store.table("billing_accounts")[call.user!!.username]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "billing.account.not.found"))
            GatewayServer.json(200, mapOf("scheduledToBeCanceled" to account["scheduledToBeCanceled"],
                "scheduledCancelDate" to account["scheduledCancelDate"]))
        }
        server.route("GET", "v1/billing/billingdate") { call ->
            val date = call.store.table("billing_accounts")[call.user!!.username]?.get("nextBillingDate")
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "billing.date.not.found"))
            GatewayServer.json(200, java.time.LocalDate.parse(date.toString()).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli())
        }
        server.route("GET", "v1/myaccountapi/billing/cancelreasons") { call ->
            GatewayServer.json(200, call.store.table("cancel_reasons").values.map {
                mapOf("id" to it["id"], "description" to it["description"], "subCancelReasons" to it["subCancelReasons"])
            })
        }
        // An online cancellation request is kept in table "cancellations" (owner, reasonId, note, sendEmail,
        // cancelOnNextBillingDate); a billing account the user has is then scheduled to be canceled, on its next
        // billing date.
        server.route("POST", "v1/myaccountapi/billing/customers/online_cancel") { call ->
            val sent = Json.readObject(call.body)
            call.store.put("cancellations", mutableMapOf("id" to call.user!!.username, "owner" to call.user.username,
                "reasonId" to sent["reasonId"], "note" to sent["note"], "sendEmail" to sent["sendEmail"],
                "cancelOnNextBillingDate" to sent["cancelOnNextBillingDate"]))
            call.store.table("billing_accounts")[call.user.username]?.let { it["scheduledToBeCanceled"] = true; it["scheduledCancelDate"] = it["nextBillingDate"] }
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/account/customer/users/roles") { call ->
            GatewayServer.json(200, owned(call, "user_roles").map {
                mapOf("roleId" to it["roleId"], "roleName" to it["roleName"], "roleLastUpdateTime" to it["roleLastUpdateTime"])
            })
        }
        server.route("GET", "v1/product/planDetails") { call ->
            val plan = call.store.table("plans")[call.user!!.username]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "plan.not.found"))
            GatewayServer.json(200, plan.filterKeys { it != "id" && it != "owner" })
        }
        server.route("GET", "v1/lanrezo/assets") { call ->
            val kit = brandKit(call)
            GatewayServer.json(200, mapOf("colors" to kit["colors"], "images" to kit["images"], "logo" to kit["logo"]))
        }
        // The whole collection replaces the stored colours; each must be a #RRGGBB or #AARRGGBB value.
        server.route("PUT", "v1/lanrezo/assets/colors") { call ->
            val colors = (Json.readObject(call.body)["colors"] as? List<*>)?.map { it.toString() }
            if (colors == null || colors.any { !Regex("#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})").matches(it) }) {
                return@route GatewayServer.json(400, mapOf("error_key" to "lanrezo.colors.invalid"))
            }
            brandKit(call)["colors"] = colors
            GatewayServer.json(200, mapOf("colors" to colors))
        }
        server.route("GET", "v1/account/customer") { call ->
            val c = call.store.table("customers")[call.user!!.username]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "account.customer.not.found"))
            val created = java.time.Instant.ofEpochMilli((c["createdOn"] as? Number)?.toLong() ?: 0L).toString()
            GatewayServer.json(200, mapOf("firstName" to c["firstName"], "lastName" to c["lastName"],
                "organizationName" to c["organizationName"], "contactEmail" to (c["contactEmail"] ?: ""),
                "customerId" to (c["customerId"] ?: 0), "partnerId" to (c["partnerId"] ?: 0),
                "physicalAddress" to c["physicalAddress"], "demographics" to mapOf("businessType" to c["businessType"]),
                "audit" to mapOf("createdOn" to created, "modifiedOn" to created)))
        }
        server.route("PUT", "v1/account/customer") { call ->
            val c = call.store.table("customers")[call.user!!.username]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "account.customer.not.found"))
            c["organizationName"] = Json.readObject(call.body)["organizationName"]
            GatewayServer.json(204, null)
        }
        for (method in listOf("POST", "PUT")) server.route(method, "v1/account/customer/physicalAddress") { call ->
            val c = call.store.table("customers")[call.user!!.username]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "account.customer.not.found"))
            c["physicalAddress"] = Json.readObject(call.body)
            GatewayServer.json(if (method == "POST") 201 else 204, null)
        }
        server.route("GET", "v1/account/users/user") { call -> GatewayServer.json(200, profile(call)) }
        server.route("PUT", "v1/account/users/user") { call ->
            val sent = Json.readObject(call.body)
            val p = profile(call)
            p["firstName"] = sent["firstName"]
            p["lastName"] = sent["lastName"]
            GatewayServer.json(204, null)
        }
        // A password change: the current password must be the user's, else the field error the app reads.
        server.route("POST", "v1/account/users/credentials/changePassword") { call ->
            val sent = Json.readObject(call.body)
            if (sent["currentPassword"] != call.user!!.password) return@route GatewayServer.json(400, mapOf("code" to "INVALID_DATA",
                "fieldErrors" to listOf(mapOf("fieldName" to "currentPassword", "errorType" to "INVALID"))))
            call.user.password = sent["newPassword"] as String
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/account/customer/emails") { call ->
            GatewayServer.json(200, owned(call, "account_emails").map { r -> emailFields.associateWith { r[it] } })
        }
        // A new address starts unconfirmed; an address the account already has is a conflict.
        server.route("POST", "v1/account/customer/emails") { call ->
            val address = Json.readObject(call.body)["emailAddress"]?.toString()?.trim().orEmpty()
            if ('@' !in address) return@route GatewayServer.json(400, mapOf("error_key" to "account.email.invalid"))
            if (owned(call, "account_emails").any { it["emailAddress"].toString().equals(address, ignoreCase = true) }) {
                return@route GatewayServer.json(409, mapOf("error_key" to "account.email.exists"))
            }
            val id = nextEmailId.incrementAndGet()
            val record = call.store.put("account_emails", mutableMapOf("emailId" to id, "emailAddress" to address,
                "confirmStatus" to "UNCONFIRMED", "roles" to emptyList<String>(), "owner" to call.user!!.username), "emailId")
            GatewayServer.json(201, emailFields.associateWith { record[it] })
        }
        // Records the letter sent; only the account's own unconfirmed addresses get one.
        server.route("POST", "v1/account/customer/emails/{emailId}/sendVerificationLetter") { call ->
            val record = email(call, call.params["emailId"])
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "account.email.not.found"))
            if (record["confirmStatus"] == "CONFIRMED") {
                return@route GatewayServer.json(400, mapOf("error_key" to "account.email.already.confirmed"))
            }
            call.store.put("verification_letters", mutableMapOf("emailId" to record["emailId"],
                "emailAddress" to record["emailAddress"], "owner" to call.user!!.username,
                "sentAt" to System.currentTimeMillis()))
            GatewayServer.json(204, null)
        }
        server.route("GET", "v1/account/customers/domainKeys") { call ->
            val status = call.query("status")
            GatewayServer.json(200, owned(call, "domain_keys").filter { status == null || it["status"] == status }
                .map { it.filterKeys { k -> k != "id" && k != "owner" } })
        }
        server.route("GET", "v1/account/customer/privileges") { call ->
            GatewayServer.json(200, owned(call, "privileges").map {
                mapOf("privilegeId" to it["privilegeId"], "privilegeName" to it["privilegeName"])
            })
        }
        server.route("GET", "v1/product/entitlements/{feature}/{activity}") { call ->
            val e = owned(call, "entitlements").firstOrNull {
                it["feature"] == call.params["feature"] && it["activity"] == call.params["activity"]
            } ?: return@route GatewayServer.json(404, mapOf("error_key" to "entitlement.not.found"))
            val remaining = (e["remaining"] as? Number)?.toDouble()
            GatewayServer.json(200, mapOf("key" to "${e["feature"]}-${e["activity"]}", // as app.account.FeaturePermission.key
                "available" to e["available"], "allowed" to e["allowed"],
                "allowance" to remaining?.let {
                    mapOf("usageType" to "count", "used" to 0.0, "recurring" to it, "individual" to 0.0,
                        "resetValue" to it, "unlimited" to false, "notAllowed" to (e["allowed"] != true),
                        "total" to it, "remaining" to it)
                }))
        }
    }
}
