/*
 * Holds a postal address as nine optional strings, each defaulting to null, which Moshi's
 * generated adapter maps to snake_case JSON keys.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so JSON missing any of these keys still decodes, with the absent
 * fields left null.
 */
@JsonClass(generateAdapter = true)
data class PhysicalAddress(
    @Json(name = "address_line1") val addressLine1: String? = null,
    @Json(name = "address_line2") val addressLine2: String? = null,
    @Json(name = "address_line3") val addressLine3: String? = null,
    val city: String? = null,
    @Json(name = "state_code") val stateCode: String? = null,
    @Json(name = "state_name") val stateName: String? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null,
    @Json(name = "organization_name") val organizationName: String? = null
) {
    companion object
}
