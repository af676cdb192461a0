package com.melvevex.appgateway.product

import com.squareup.moshi.JsonClass

/**
 * No property has a default, so all four must be present and non-null in the JSON. price is a
 * Double, so whole-number amounts read as-is.
 */
@JsonClass(generateAdapter = true)
data class Overage(
  /**
   * Type of usage to which this overage applies
   */
  val usageType: String,
  /**
   * The overage amount to be charged per usageType unit
   */
  val price: Double,
  /**
   * The currency the overage charge is specified in
   */
  val currencyCode: String,
  /**
   * The frequency that usage is assessed to determine overage cost.
   */
  val frequency: String
) {
  companion object
}
