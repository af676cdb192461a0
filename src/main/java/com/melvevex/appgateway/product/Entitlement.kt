package com.melvevex.appgateway.product

import com.squareup.moshi.JsonClass

/**
 * key, available and allowed have no defaults and must appear in the JSON. The other five default
 * to null when absent.
 */
@JsonClass(generateAdapter = true)
data class Entitlement(
  /** Product key that the entitlements are granted for. */
  val key: String,
  /**
   * Flag to indicate whether the product is accessible without any entitlement checks or not.
   */
  val available: Boolean,
  /** Flag to indicate whether the product is allowed or not. */
  val allowed: Boolean,
  /** Flag to indicate whether this product is being provided by plan bridge. */
  val bridge: Boolean? = null,
  /**
   * The reasons that caused the entitlement to be unavailable.
   */
  val reasons: List<String>? = null,
  /**
   * Defines the allowance value of feature.
   */
  val allowance: Allowance? = null,
  /**
   * List of actions that are allowed for the feature.
   */
  val actions: List<String>? = null,
  /**
   * Details about the entitlement's overage.
   */
  val overage: Overage? = null
) {
  /**
   * This empty companion object lets other code declare extension members on
   * Entitlement.Companion.
   */
  companion object
}
