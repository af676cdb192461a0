/*
 * A postal address whose only required field is city; the other seven strings default to null, and
 * Moshi codegen generates its JSON adapter.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PhysicalAddress(
    public val city: String,
    public val stateCode: String? = null,
    public val stateName: String? = null,
    public val countryCode: String? = null,
    public val postalCode: String? = null,
    public val addressLine1: String? = null,
    public val addressLine2: String? = null,
    public val addressLine3: String? = null,
) {
    public companion object
}
