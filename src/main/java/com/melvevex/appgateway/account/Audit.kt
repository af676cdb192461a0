/*
 * Holds creation and modification metadata for JSON mapping. When a field is omitted, both dates
 * default to the time of construction, modifiedBy to an empty string and createdBy to null.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Audit(
    @Json(name = "modifiedOn") val modifiedOn: Date = Date(),
    @Json(name = "createdBy") val createdBy: String? = null,
    @Json(name = "modifiedBy") val modifiedBy: String = "",
    @Json(name = "createdOn") val createdOn: Date = Date()
) {
    companion object
}
