/*
 * Stands in for the web gateway's email-editor endpoints (part "email-editor"), which
 * app.gateway.AuthoringApi calls: a campaign's content document (its bundle with the template,
 * and the save with the stale-document check), the template packages and a template's preview.
 * Documents, templates and packages live in the in-memory GatewayStore tables "cpeDocuments",
 * "templates" and "templatePackages"; a document that is saved is what the next load returns. The
 * account's blank template ("blank-1", the one Remote Config names) is there from the start, listed in the
 * "Released" package.
 */
package stubs.gateway

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object EmailEditorEndpoints : GatewayArea {

    /** The Document-Last-Modified header's format (RFC 1123, GMT). */
    private fun dateFormat() = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }

    /** Keeps a document bundle under [documentId]: metadata, document, template and its version. */
    fun putDocument(store: GatewayStore, documentId: String, document: Map<String, Any?>, template: Map<String, Any?>,
                    templateVersion: String = "1", metadata: Map<String, Any?> = emptyMap()) {
        store.put("cpeDocuments", mutableMapOf("id" to documentId, "document" to document, "template" to template,
            "template_version" to templateVersion, "metadata" to metadata + ("document_id" to documentId),
            "last_modified" to dateFormat().format(Date((System.currentTimeMillis() / 1000 - 60) * 1000))))
    }

    override fun register(server: GatewayServer) {
        // The account's blank template (Remote Config's cpe_blank_template): an empty body, with the nesting rules
        // the editor inserts blocks by.
        server.store.put("templates", mutableMapOf("id" to "blank-1", "name" to "Blank",
            "template" to mapOf("rules" to mapOf("nesting" to mapOf("row" to listOf("layout", "column")))),
            "document" to mapOf("theme" to emptyMap<String, Any?>(), "structure" to mapOf("component" to "body", "cpeid" to "b",
                "children" to listOf(mapOf("component" to "shell", "cpeid" to "s",
                    "children" to listOf(mapOf("component" to "shellPanel", "cpeid" to "p", "children" to emptyList<Any>()))))))))
        // The Released package lists it under its canonical name, by which the template picker's blank item finds it.
        server.store.put("templatePackages", mutableMapOf("id" to "Released", "base" to listOf(mapOf("name" to "CPE-All",
            "templates" to listOf(mapOf("id" to "blank-1", "name" to "Blank", "canonical_name" to "blank-1",
                "authoring_system" to 9, "created_at" to "2026-01-05T10:00:00Z"))))))
        server.route("GET", "v1/cpe/account/documents/{documentId}/bundle") { call ->
            val record = call.store.table("cpeDocuments")[call.params.getValue("documentId")]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "document.not_found"))
            GatewayServer.json(200, record.filterKeys { it != "id" && it != "last_modified" })
                .setHeader("Document-Last-Modified", record["last_modified"].toString())
        }
        // Saves the content; with stale_document_check the caller's last-modified date must be the
        // stored one, else the save is refused with 409 (someone saved in between).
        server.route("PUT", "v1/cpe/account/documents/{documentId}") { call ->
            val record = call.store.table("cpeDocuments")[call.params.getValue("documentId")]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "document.not_found"))
            if (call.query("stale_document_check") == "true" &&
                call.request.getHeader("Document-Last-Modified") != record["last_modified"]) {
                return@route GatewayServer.json(409, mapOf("error_key" to "document.stale"))
            }
            val body = Json.readObject(call.body)
            val content = body["content"] as? Map<*, *>
                ?: return@route GatewayServer.json(400, mapOf("error_key" to "document.content_missing"))
            record["document"] = content
            (body["metadata"] as? Map<*, *>)?.let { record["metadata"] = it }
            val format = dateFormat()
            val previous = format.parse(record["last_modified"].toString())!!.time
            // At least a second later than the previous save, so the header always changes.
            record["last_modified"] = format.format(Date(maxOf(System.currentTimeMillis(), previous + 1000)))
            GatewayServer.json(200, null).setHeader("Document-Last-Modified", record["last_modified"].toString())
        }
        server.route("GET", "v1/cpe/account/packages/{packageName}") { call ->
            val record = call.store.table("templatePackages")[call.params.getValue("packageName")]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "package.not_found"))
            GatewayServer.json(200, record.filterKeys { it != "id" } + ("name" to call.params.getValue("packageName")))
        }
        server.route("GET", "v1/templates/{templateId}/preview") { call ->
            val record = call.store.table("templates")[call.params.getValue("templateId")]
                ?: return@route GatewayServer.json(404, mapOf("error_key" to "template.not_found"))
            GatewayServer.json(200, record)
        }
    }
}
