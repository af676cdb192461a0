/*
 * Holds an optional OAuth error string, which is null when the field is absent.
 */
package com.melvevex.appconnect.oauth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ErrorResponse(
    @Json(name = "error") val error: String? = null,
) {
    companion object
}
