/*
 * Holds the page counters for a list response. All four are nullable, and their JSON keys match
 * the property names.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageMetadata(
    val number: Int?,
    val size: Int?,
    val totalElements: Int?,
    val totalPages: Int?
) {
    companion object;
}
