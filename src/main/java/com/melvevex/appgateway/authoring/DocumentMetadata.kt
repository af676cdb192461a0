/*
 * Moshi JSON model of document metadata that maps snake_case JSON keys onto camelCase properties.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentMetadata(
    @Json(name = "from_email") val fromEmail: String = "",
    @Json(name = "account_id") val accountId: Long = 0,
    @Json(name = "format_version") val formatVersion: String = "",
    @Json(name = "reply_to") val replyTo: String = "",
    @Json(name = "entities") val entities: Map<String, Any>? = null,
    @Json(name = "subject") val subject: String = "",
    @Json(name = "from_name") val fromName: String = "",
    @Json(name = "template_canonical_name") val templateCanonicalName: String = "",
    @Json(name = "locale") val locale: String = "",
    @Json(name = "document_id") val documentId: String = "",
    @Json(name = "footer_properties") val footerProperties: Map<String, Any>? = null
) {
    companion object
}
