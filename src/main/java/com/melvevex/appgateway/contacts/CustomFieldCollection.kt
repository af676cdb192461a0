/*
 * Wraps the list of custom fields found under the JSON key custom_fields.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomFieldCollection(
  @Json(name = "custom_fields") val fields: List<CustomField>,
) {
  companion object
}
