/*
 * Models one social connection: the linked account's profile and the state of its token, each
 * optional and read from snake_case JSON keys. Unlike the top-level AccountInfo, these constructor
 * parameters have no defaults, so every argument must be passed, null included.
 */
package com.melvevex.appgateway.social.connections

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import social.Network

@JsonClass(generateAdapter = true)
data class Connection(
    @Json(name = "account_info")
    val accountInfo: AccountInfo?,
    @Json(name = "connection_status")
    val status: Status?,
) {
    companion object

    /**
     * network is read as a Network, and network_account_id maps to networkUserId rather than
     * networkAccountId as in the account package's AccountInfo.
     */
    @JsonClass(generateAdapter = true)
    data class AccountInfo(
        val network: Network?,
        @Json(name = "network_account_id")
        val networkUserId: String?,
        val username: String?,
        @Json(name = "display_name")
        val displayName: String?,
        @Json(name = "image_url")
        val imageUrl: String?,
        @Json(name = "account_url")
        val accountUrl: String?,
    ) {
        companion object
    }

    @JsonClass(generateAdapter = true)
    data class Status(
        @Json(name = "has_token")
        val hasToken: Boolean?,
        @Json(name = "token_is_valid")
        val tokenIsValid: Boolean?,
        @Json(name = "token_has_scopes")
        val tokenHasScopes: Boolean?,
        @Json(name = "rate_limited")
        val rateLimited: Boolean?,
        @Json(name = "is_active_user")
        val isActiveUser: Boolean?,
        val status: Int?,
        val error: String?,
    ) {
        companion object
    }
}
