/*
 * Wraps a list of recommendation strings for Moshi serialization.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentRecommendations(
  val recommendations: List<String>
) {
  companion object
}
