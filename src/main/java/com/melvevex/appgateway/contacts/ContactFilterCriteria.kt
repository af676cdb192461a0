/*
 * Wraps a required FilterCriteria object under the JSON key criteria.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactFilterCriteria(
     @Json(name = "criteria") val criteria: FilterCriteria
) {
    companion object
}
