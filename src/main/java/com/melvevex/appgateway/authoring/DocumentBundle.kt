/*
 * Moshi JSON model bundling metadata, an editable document map, its template and its version; no
 * field has a default, so every key is required.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentBundle(
    val metadata: DocumentMetadata,
    val document: MutableMap<String, Any>,
    val template: Map<String, Any>,
    @Json(name = "template_version") val templateVersion: String
) {
    companion object
}
