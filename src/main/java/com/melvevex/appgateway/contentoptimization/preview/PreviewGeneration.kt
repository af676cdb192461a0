/*
 * Holds a topic, a template name, a MessageChannel and a map of variables, with snake_case JSON
 * keys mapped onto Kotlin names.
 */
package com.melvevex.appgateway.contentoptimization.preview

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.ai.options.MessageChannel

@JsonClass(generateAdapter = true)
data class PreviewGeneration(
    val topic: String,
    @Json(name = "template_name") val templateName: String,
    @Json(name = "content_type") val contentType: MessageChannel,
    @Json(name = "variables") val inputs: Map<String, Any>,
) {
    companion object
}
