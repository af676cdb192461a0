/*
 * Holds a filter type string and its list of contact filter groups, both required when read from
 * JSON.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterCriteria(
    @Json(name = "type") val type: String,
    @Json(name = "group") val group: List<ContactFilterGroup>
) {
    companion object
}
