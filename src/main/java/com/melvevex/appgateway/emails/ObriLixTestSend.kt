/*
 * Holds a required list of email addresses and an optional personal message that defaults to null.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObriLixTestSend(
    @Json(name = "personal_message") val personalMessage: String? = null,
    @Json(name = "email_addresses") val emailAddresses: List<String>
) {
    companion object
}
