/*
 * Describes one custom field definition, with its id and two timestamps mapped to snake_case JSON
 * keys.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.contacts2.CustomFieldType
import java.util.Date

@JsonClass(generateAdapter = true)
data class CustomField(
  @Json(name = "custom_field_id") val id: String,
  val label: String,
  val name: String,
  val type: CustomFieldType,
  @Json(name = "created_at") val createdAt: Date,
  @Json(name = "updated_at") val updatedAt: Date,
) {
  /**
   * This empty companion lets other code declare extension members on CustomField.Companion.
   */
  companion object
}
