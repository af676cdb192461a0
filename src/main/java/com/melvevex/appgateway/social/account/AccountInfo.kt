/*
 * Holds one social account's profile as read from snake_case JSON keys; every property is nullable
 * and defaults to null, so any subset of keys may be missing.
 */
package com.melvevex.appgateway.social.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountInfo(
    @Json(name = "account_url")
    val accountUrl: String? = null,
    @Json(name = "display_name")
    val displayName: String? = null,
    @Json(name = "image_url")
    val imageUrl: String? = null,
    @Json(name = "network_account_id")
    val networkAccountId: String? = null,
    val network: String? = null,
    val username: String? = null,
) {
    companion object
}
