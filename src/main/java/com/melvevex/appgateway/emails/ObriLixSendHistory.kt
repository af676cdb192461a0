/*
 * Describes one send run. The id, run date, status string and numeric reason code are required;
 * the reason message, count, contact list ids and segment ids are optional and default to null
 * when absent.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
public data class ObriLixSendHistory(
    @Json(name = "send_id") val sendId: Long,
    @Json(name = "run_date") val runDate: Date,
    @Json(name = "send_status") val sendStatus: String,
    @Json(name = "reason_code") val reasonCode: Long,
    @Json(name = "reason_message") val reasonMessage: String? = null,
    val count: Long? = null,
    @Json(name = "contact_list_ids") val contactListIds: List<String>? = null,
    @Json(name = "segment_ids") val segmentIds: List<Long>? = null
) {
    companion object
}
