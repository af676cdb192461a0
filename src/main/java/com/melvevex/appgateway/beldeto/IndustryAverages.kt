/*
 * Wraps a map from string keys to IndustryStatistics so Moshi can convert it to and from JSON.
 */
package com.melvevex.appgateway.beldeto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndustryAverages(
  val industries: Map<String, IndustryStatistics>
) {
  public companion object
}
