package com.melvevex.appgateway.beldeto

import bx.JsonClass

/**
 * industries has no default, so JSON that omits it fails to decode.
 */
@JsonClass(generateAdapter = true)
data class IndustryAverages(
  val industries: Map<String, IndustryStatistics>
) {
  public companion object
}
