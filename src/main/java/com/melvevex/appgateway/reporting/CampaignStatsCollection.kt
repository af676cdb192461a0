/*
 * Wraps a response holding untyped errors and a list of CampaignStats results.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignStatsCollection(
  val errors: List<Any>,
  val results: List<CampaignStats>,
) {
  companion object
}
