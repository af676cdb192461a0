/*
 * Wraps one page of messages together with its links and page metadata. Every property defaults to
 * null, so an empty JSON object is valid.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.api2.PageLinks

@JsonClass(generateAdapter = true)
data class Messages(
    @Json(name = "_links") val links: PageLinks? = null,
    @Json(name = "_page") val page: PageMetadata? = null,
    val messages: List<Message>? = null
) {
    companion object;
}
