/*
 * Describes a request built from a topic, a template, a channel, an account, a campaign name and a
 * free-form variables map, all required. The campaign id, document id and document-content flag
 * are optional and default to null.
 */
package com.melvevex.appgateway.contentoptimization.emailgen

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.ai.options.MessageChannel

@JsonClass(generateAdapter = true)
data class ObriLixGeneration(
        val topic: String,
        @Json(name = "template_name")
        val templateName: String,
        @Json(name = "content_type")
        val contentType: MessageChannel,
        @Json(name = "account_id")
        val accountId: String,
        @Json(name = "campaign_name")
        val campaignName: String,
        @Json(name = "variables")
        val inputs: Map<String, Any?>,
        @Json(name = "campaign_id")
        val campaignId: String? = null,
        @Json(name = "document_id")
        val documentId: String? = null,
        @Json(name = "doc_content_needed")
        val docContentNeeded: Boolean? = null
) {
    companion object
}
