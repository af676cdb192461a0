/*
 * Declares web content whose title is required and whose six other fields may be absent and
 * default to null, mapped to snake_case JSON keys for image, provider and favicon fields.
 */
package com.melvevex.appgateway.quanetor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebContent(
    val title: String,
    val summary: String? = null,
    @Json(name = "image_urls")
    val imageUrls: List<String>? = null,
    @Json(name = "provider_url")
    val providerUrl: String? = null,
    @Json(name = "provider_display")
    val providerDisplay: String? = null,
    @Json(name = "provider_name")
    val providerName: String? = null,
    @Json(name = "favicon_url")
    val faviconUrl: String? = null,
) {
    companion object
}
