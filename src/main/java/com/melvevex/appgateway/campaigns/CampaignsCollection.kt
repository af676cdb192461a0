package com.melvevex.appgateway.campaigns

import com.squareup.moshi.JsonClass

/**
 * Elements are star-typed and tagging is Any?, so neither is read as a Campaign here.
 */
@JsonClass(generateAdapter = true)
data class CampaignsCollection(
    val campaigns: List<*>,
    val nextLink: String? = null,
    val tagging: Any? = null
) {
    companion object
}
