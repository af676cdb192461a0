/*
 * Profile record in which the id, network and two network identifiers are required and every other
 * property is nullable; its generated adapter maps snake_case JSON keys, and account_info nests an
 * AccountInfo object.
 */
package com.melvevex.appgateway.social.profiles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.melvevex.appgateway.social.account.AccountInfo
import social.Network

@JsonClass(generateAdapter = true)
data class Profile(
    @Json(name = "profile_id") val profileId: String,
    @Json(name = "account_id") val accountId: Long?,
    val network: Network,
    @Json(name = "network_profile_id")val networkProfileId: String,
    @Json(name = "network_user_id")val networkUserId: String,
    val name: String?,
    @Json(name = "image_url")val imageUrl: String?,
    val connected: Boolean?,
    val url: String?,
    val accessible: Boolean?,
    @Json(name = "account_info")val accountInfo: AccountInfo?
) {
    companion object
}
