/*
 * Template is one authoring template as carried in JSON; @JsonClass makes Moshi's code generator
 * produce TemplateJsonAdapter, and the @Json names supply its snake_case keys.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Properties with defaults may be absent from JSON; nullable ones without defaults become null,
 * and createdAt must be present.
 */
@JsonClass(generateAdapter = true)
data class Template (

    val id: String = "",

    val name: String = "",

    val title: String?,

    val description: String?,

    val subject: String?,

    @Json(name = "thumbnail_uri")
    val thumbnailUri: String = "",

    @Json(name = "canonical_name")
    val canonicalName: String = "",

    @Json(name = "authoring_system")
    val authoringSystem: Int?,

    val tags: List<TemplateTags> = emptyList(),

    @Json(name = "tracking_name")
    val trackingName: String = "",

    @Json(name = "markup_uri")
    val markupUri: String = "",

    @Json(name = "preview_uri")
    val previewUri: String = "",

    @Json(name = "created_at")
    val createdAt: Date,

    @Json(name = "industry_code")
    val industryCode: String?

) {
    companion object
}
