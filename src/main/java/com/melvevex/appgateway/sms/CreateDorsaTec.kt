/*
 * Holds the four string fields used to create a campaign, all defaulting to empty, with fromName
 * read and written under the JSON key from_name.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDorsaTec(
    val content: String = "",
    val footer: String = "",
    @Json(name = "from_name")
    val fromName: String = "",
    val name: String = ""
) {
    companion object
}
