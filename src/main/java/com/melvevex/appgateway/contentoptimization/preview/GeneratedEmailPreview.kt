/*
 * Carries a rendered email preview's HTML as one string for JSON mapping.
 */
package com.melvevex.appgateway.contentoptimization.preview

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneratedEmailPreview(
    val html: String,
) {
    companion object
}
