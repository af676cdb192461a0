/*
 * Holds one template preview read from or written to JSON, mapping snake_case keys such as
 * "rendered_content" onto Kotlin properties; non-null properties must appear in the JSON, while
 * nullable ones may be absent or null.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplatePreview(
    val id: String,
    @Json(name = "application_config_id") val configId: String?,
    val name: String,
    val description: String?,
    val title: String?,
    val subject: String?,
    @Json(name = "markup_uri") val markUpURI: String?,
    @Json(name = "preview_uri") val previewURI: String?,
    @Json(name = "thumbnail_uri") val thumbnailURI: String?,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "updated_at") val updatedAt: String,
    @Json(name = "rendered_content") val previewHtml: String
) {
    companion object
}
