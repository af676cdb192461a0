/*
 * Wraps one list of contact id strings under the JSON key contact_ids; the list is empty by
 * default.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExcludeContacts(
    @Json(name = "contact_ids")
    val contactIds: List<String> = emptyList()
) {
    companion object
}
