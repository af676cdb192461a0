/*
 * Pairs a required anonymous auth URL with an optional nonce for JSON.
 */
package com.melvevex.appgateway.token

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenProvisionAuthUrl constructor(
    val anonymousAuthUrl: String,
    val nonceFromUrl: String?
) {
    companion object
}
