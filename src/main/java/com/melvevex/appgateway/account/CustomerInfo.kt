/*
 * Holds one customer account record as Moshi decodes it from JSON, with each property read from
 * the key of the same name. Keys missing from the payload take the defaults given here: null for
 * nullable text and nested objects, empty strings, zero ids and false flags.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generation builds the adapter for this class at compile time. Because audit and
 * demographics have no defaults, a payload missing either key fails to decode rather than
 * producing a partial record.
 */
@JsonClass(generateAdapter = true)
data class CustomerInfo(
    @Json(name ="firstName") val firstName: String? = null,
    @Json(name ="lastName") val lastName: String? = null,
    @Json(name =  "phonePrefix") val phonePrefix: String? = null,
    @Json(name =  "phoneRemainder") val phoneRemainder: String? = null,
    @Json(name =  "contactPhone") val contactPhone: String? = null,
    @Json(name =  "organizationPhone") val organizationPhone: String? = null,
    @Json(name =  "timeZoneStatus") val timeZoneStatus: String = "",
    @Json(name =  "canadianAntiSpamLevel") val canadianAntiSpamLevel: Int = 0,
    @Json(name =  "communityScreenName") val communityScreenName: String = "",
    @Json(name = "confirmedOptIn") val confirmedOptIn: Boolean = false,
    @Json(name = "physicalAddress") val physicalAddress: PhysicalAddress? = null,
    @Json(name = "stateCode") val stateCode: String? = null,
    @Json(name = "countryCode") val countryCode: String? = null,
    @Json(name =  "audit") val audit: Audit,
    @Json(name =  "customerId") val customerId: Long = 0L,
    @Json(name =  "website") val website: String? = null,
    @Json(name =  "organizationName") val organizationName: String? = null,
    @Json(name =  "contactEmail") val contactEmail: String = "",
    @Json(name =  "companyLogo") val companyLogo: CompanyLogo? = null,
    @Json(name =  "timeZoneId") val timeZoneId: String = "",
    @Json(name =  "partnerAccountId") val partnerAccountId: String? = null,
    @Json(name =  "inMaintenanceMode") val inMaintenanceMode: Boolean = false,
    @Json(name =  "derelict") val derelict: Boolean = false,
    @Json(name =  "partnerId") val partnerId: Long = 0L,
    @Json(name =  "demographics") val demographics: Demographics
) {
    // The empty companion object gives other code a place to declare extension members on
    // CustomerInfo itself.
    companion object
}
