package com.melvevex.appgateway.product

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "feature" maps to the property name. Both values are required.
 */
@JsonClass(generateAdapter = true)
data class Feature(
  /** The feature */
  @Json(name = "feature") val name: String,
  /** Whether the feature is enabled or not for the given product. */
  val enabled: Boolean
) {
  companion object
}
