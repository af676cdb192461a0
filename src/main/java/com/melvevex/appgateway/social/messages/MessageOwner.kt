/*
 * Models a message's owner for Moshi. network and network_id can't be null, the other three
 * properties may be null, and @Json maps the snake_case keys.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageOwner(
    @Json(name = "message_owner_id") val messageOwnerId: String?,
    val name: String?,
    val network: String,
    @Json(name = "network_id") val networkId: String,
    @Json(name = "profile_picture") val profilePicture: String?
) {
    companion object;
}
