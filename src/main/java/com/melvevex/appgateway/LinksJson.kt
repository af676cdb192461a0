/*
 * Optional next and previous links, both defaulting to null.
 */
package com.melvevex.appgateway

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinksJson(
    val next: Link? = null,
    val previous: Link? = null
) {
    companion object
}
