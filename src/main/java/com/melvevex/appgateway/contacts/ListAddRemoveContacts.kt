/*
 * Pairs a contacts source and an optional exclusion with target list ids, keyed list_ids in JSON.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListAddRemoveContacts(
    val source: ContactsSource,
    val exclude: ExcludeContacts? = null,
    @Json(name = "list_ids")
    val listIds: List<String>
) {
    companion object
}
