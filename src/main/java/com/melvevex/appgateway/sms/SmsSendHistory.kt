/*
 * Holds one send history record with five required fields and three optional ones that default to
 * null when they are left out.
 */
package com.melvevex.appgateway.sms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SmsSendHistory(
    @Json(name = "send_id")
    val sendId: Long,

    @Json(name = "run_date")
    val runDate: Date,

    @Json(name = "reason_code")
    val reasonCode: Long,

    @Json(name = "send_status")
    val sendStatus: SendStatus,

    @Json(name = "status_code")
    val statusCode: Int,

    val count: Long? = null,

    @Json(name = "contact_list_ids")
    val contactListIds: List<String>? = null,

    @Json(name = "segment_ids")
    val segmentIds: List<Long>? = null
) {

    companion object {}

    /**
     * With Moshi's standard enum adapter, send_status values must match these constant names
     * exactly.
     */
    enum class SendStatus {
        COMPLETED,
        ERRORED
    }
}
