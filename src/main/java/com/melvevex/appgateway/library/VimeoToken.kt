/*
 * A single token string decoded by Moshi; a missing or null token fails decoding.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VimeoToken(
    val token: String
)
