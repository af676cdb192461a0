/*
 * Models one import request: the contacts to import, the target list ids, and an optional source
 * name, source details and opt-in status, each mapped to a snake_case JSON key.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.contacts2.OptInStatus

/**
 * With generateAdapter = true, Moshi resolves ImportContactsCollectionJsonAdapter by name; the
 * three nullable properties default to null.
 */
@JsonClass(generateAdapter = true)
data class ImportContactsCollection(
    @Json(name = "import_data")
    val importData: List<ImportContact>,

    @Json(name = "list_ids")
    val listIds: List<String>,

    @Json(name = "source_name")
    val source_name: String? = null,

    @Json(name = "source_details")
    val sourceDetails: String? = null,

    @Json(name = "permission_to_send")
    val permissionToSend: OptInStatus? = null,
) {
    companion object
}
