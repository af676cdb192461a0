/*
 * Plain data holder for a partner's UID and type, both optional and null by default.
 */
package com.melvevex.appgateway.partner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerOwnerSummary(
    @Json(name = "partnerUID") val partnerUid: Long? = null,
    @Json(name = "partnerType") val partnerType: String? = null
) {
    companion object
}
