/*
 * Holds a list of id strings that Moshi reads and writes under the JSON key list_ids.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InUseLists(@Json(name = "list_ids") val ids: List<String>) {
    companion object
}
