/*
 * Wraps one page of contact lists; lists has no default and must be present, while the count and
 * page links are null when absent.
 */
package com.melvevex.appgateway.contacts

import app.api2.PageLinks
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactListCollection(
    @Json(name = "lists")
    val lists: List<ContactList>,
    @Json(name = "lists_count")
    val listsCount: Long? = null,
    @Json(name = "_links")
    val links: PageLinks? = null
) {
    companion object
}
