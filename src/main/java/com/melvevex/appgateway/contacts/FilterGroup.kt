/*
 * Describes one filter condition made of three required strings, field, operator and value, stored
 * under JSON keys of the same names.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterGroup(
    @Json(name = "field") val field: String,
    @Json(name = "operator") val operator: String,
    @Json(name = "value") val value: String
) {
    companion object
}
