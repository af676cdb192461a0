/*
 * Holds a postal address in which only city is required and the seven other parts default to null.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhysicalAddress(
    val city: String,
    val stateCode: String? = null,
    val stateName: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val addressLine3: String? = null
) {
  /**
   * Empty, but gives extension functions a PhysicalAddress.Companion receiver.
   */
  companion object
}
