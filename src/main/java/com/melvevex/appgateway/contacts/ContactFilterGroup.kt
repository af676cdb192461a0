/*
 * Pairs a required type string with a required list of FilterGroup entries, both read from JSON
 * keys of the same names.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactFilterGroup(
        @Json(name = "type") val type: String,
        @Json(name = "group") val group: List<FilterGroup>
) {
    companion object
}
