/*
 * Describes a company logo for JSON mapping. url is required, while externalUrl and internalId
 * default to null when omitted.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompanyLogo(
        val url: String,
        @Json(name = "externalUrl") val externalUrl: String? = null,
        @Json(name = "internalId") val internalId: String? = null
) {
    companion object
}
