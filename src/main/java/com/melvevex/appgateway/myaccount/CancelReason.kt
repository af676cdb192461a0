/*
 * Moshi-mapped data class in which id and description are required, while the subCancelReasons
 * string map defaults to null.
 */
package com.melvevex.appgateway.myaccount

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelReason(
    @Json(name = "id")
    val id: Int,
    @Json(name = "description")
    val description: String,
    @Json(name = "subCancelReasons")
    val subCancelReasons: Map<String, String>? = null
) {
    companion object
}
