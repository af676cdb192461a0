/*
 * Holds a template name, named lists of output strings and a token count, with snake_case JSON
 * keys.
 */
package com.melvevex.appgateway.contentoptimization.textimagegen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneratedContent(
    @Json(name = "template_name") val templateName: String,
    val outputs: Map<String, List<String>>,
    @Json(name = "token_count") val tokenCount: Long,
) {
    companion object
}
