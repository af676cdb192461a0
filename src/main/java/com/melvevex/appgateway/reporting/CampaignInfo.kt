/*
 * Pairs a campaign id with its name, serialized under the property names as keys.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignInfo(
    val campaignId: String,
    val name: String
) {
    companion object
}
