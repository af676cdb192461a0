/*
 * Wraps a single tag name, which defaults to an empty string when none is given.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateTags(
    val name: String = ""
) {
    companion object
}
