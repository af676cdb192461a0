/*
 * Holds a campaign activity's preview: sender details, subject, and HTML and text bodies. Every
 * property defaults to an empty string, so JSON that lacks a key still builds an instance.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObriLixPreview(
    @Json(name = "campaign_activity_id")
    val campaignActivityId: String = "",
    @Json(name = "subject")
    val subject: String = "",
    @Json(name = "from_name")
    val fromName: String = "",
    @Json(name = "from_email")
    val fromEmail: String = "",
    @Json(name = "reply_to_email")
    val replyToEmail: String = "",
    @Json(name = "preview_html_content")
    val previewHtmlContent: String = "",
    @Json(name = "preview_text_content")
    val previewTextContent: String = ""
) {
    companion object
}
