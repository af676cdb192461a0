/*
 * Describes one package collection: its template view and application config identifiers, its
 * name, display name and description, and its Template list. Every property defaults to an empty
 * string or an empty list, and @Json maps snake_case keys such as template_view_id.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageCollection(@Json(name = "template_view_id")
                             val templateViewId: String = "",
                             @Json(name = "application_config_id")
                             val appConfigId: String = "",
                             val name: String = "",
                             @Json(name = "display_name")
                             val displayName: String = "",
                             @Json(name = "description")
                             val description: String = "",
                             @Json(name = "templates")
                             val templates: List<Template> = emptyList())
{
    companion object {
    }
}
