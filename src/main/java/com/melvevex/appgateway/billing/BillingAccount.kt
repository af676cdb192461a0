package com.melvevex.appgateway.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Billing state of an account: whether its subscription is scheduled to be
 * canceled, and the scheduled cancel date.
 */
@JsonClass(generateAdapter = true)
data class BillingAccount(

  /**
   * `true` when the subscription is scheduled to be canceled.
   */
  @Json(name = "scheduledToBeCanceled") val scheduledToBeCanceled: Boolean,

  /**
   * The scheduled cancel date, if any.
   */
  @Json(name = "scheduledCancelDate") val scheduledCancelDate: String? = null
) {
  /**
   * The empty companion object gives a target for extension functions on BillingAccount.
   */
  public companion object
}
