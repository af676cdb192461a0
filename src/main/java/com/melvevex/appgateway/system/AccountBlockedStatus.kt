/*
 * Carries two account flags, blocked and deactivated, each false when absent from JSON.
 */
package com.melvevex.appgateway.system

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountBlockedStatus(
  @Json(name = "blocked")
  val blocked: Boolean = false,
  val deactivated: Boolean = false
) {
  companion object
}
