/*
 * Holds a network plus profile and user identifiers, all non-null, mapped to snake_case JSON keys
 * by its generated adapter.
 */
package com.melvevex.appgateway.social.profiles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import social.Network

@JsonClass(generateAdapter = true)
data class CreateProfile(
    val network: Network,
    @Json(name = "network_profile_id") val networkProfileId: String,
    @Json(name = "network_user_id") val networkUserId: String
) {
    companion object
}
