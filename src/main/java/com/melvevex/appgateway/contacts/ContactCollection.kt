/*
 * Holds one page of contacts read from JSON, with an optional total count and optional page links,
 * each keyed by its JSON name.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.api2.PageLinks

@JsonClass(generateAdapter = true)
data class ContactCollection(
    @Json(name = "contacts") val contacts: List<Contact>,
    @Json(name = "contacts_count") val contactsCount: Long? = null,
    @Json(name = "_links") val links: PageLinks? = null
) {
    companion object
}
