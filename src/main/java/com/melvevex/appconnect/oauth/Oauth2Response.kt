package com.melvevex.appconnect.oauth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * access_token       : Token used for authenticating requests.
 * token_type         : Type of token.
 * expires_in         : Time until the token expires.
 */
@JsonClass(generateAdapter = true)
internal data class Oauth2Response(
    @Json(name = "access_token") var accessToken: String? = null,
    @Json(name = "token_type") var tokenType: String? = null,
    @Json(name = "expires_in") var expiresIn: Int = 0,
) {
    /**
     * The empty companion allows extensions on Oauth2Response.Companion. Every field has a
     * default, so {} parses.
     */
    companion object

}
