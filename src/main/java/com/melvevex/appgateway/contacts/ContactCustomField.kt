/*
 * Carries one custom field value of a contact: a required field id, an optional text value and an
 * optional list of choice ids.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactCustomField(
        @Json(name = "custom_field_id") val id: String,
        val value: String?,
        @Json(name = "choice_ids") val choiceIds: List<Long>?
) {
    companion object
}
