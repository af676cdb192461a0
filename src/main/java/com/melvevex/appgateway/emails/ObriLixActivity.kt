package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi's code generator builds ObriLixActivityJsonAdapter from this class. Properties with
 * defaults may be missing from the JSON, all others are required, and only nullable ones accept a
 * JSON null.
 */
@JsonClass(generateAdapter = true)
data class ObriLixActivity(

    @Json(name = "campaign_activity_id") val campaignActivityId: String,
    @Json(name = "campaign_id") val campaignId: String,
    val role: String,
    val subject: String?,
    @Json(name = "current_status") val currentStatus: ObriLix.Status,
    @Json(name = "format_type") val formatType: Long,
    @Json(name = "from_name") val fromName: String?,
    @Json(name = "from_email") val fromEmail: String?,
    @Json(name = "reply_to_email") val replyToEmail: String?,
    @Json(name = "contact_list_ids") val contactListIds: List<String>,
    @Json(name = "segment_ids") val segmentIds: List<Long>,
    @Json(name = "preheader") val preHeader: String? = null,
    @Json(name = "document_id") val documentId: String? = null,
    @Json(name = "template_id") val templateId: String? = null,
    @Json(name = "permalink_url") val permalinkUrl: String? = null,
    @Json(name = "physical_address_in_footer") val physicalAddressInFooter: PhysicalAddress? = null,
    @Json(name = "start_on") val defaultScheduleDate: Date? = null,
    @Json(name = "resend_date") val resendDate: Date? = null

) {
    /**
     * An empty companion lets extension members be declared on it and called as
     * ObriLixActivity.name.
     */
    companion object
}
