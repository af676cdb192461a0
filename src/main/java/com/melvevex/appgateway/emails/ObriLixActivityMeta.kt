/*
 * Holds a campaign activity ID and role, mapped to JSON by a Moshi-generated adapter.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObriLixActivityMeta(

    @Json(name = "campaign_activity_id")
    val campaignActivityId: String,

    val role: String
) {
    companion object
}
