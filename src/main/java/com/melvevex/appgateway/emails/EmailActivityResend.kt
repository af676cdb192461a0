package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains one resend settings for a resend campaign activity
 *
 * @property delayDays Overriding resend settings for delay days
 * @property delayMinutes Overriding resend settings for delay minutes
 * @property resendSubject Resend subject
 * @property resendRequestId This identifies an email activity resend request.
 * @property resendStatus The state of a resend email activity.
 */
@JsonClass(generateAdapter = true)
public data class EmailActivityResend constructor(
    @Json(name = "delay_days") public val delayDays: Int? = null,
    @Json(name = "delay_minutes") public val delayMinutes: Int? = null,
    @Json(name = "resend_subject") public val resendSubject: String? = null,
    @Json(name = "resend_request_id") public val resendRequestId: String? = null,
    @Json(name = "resend_status") public val resendStatus: String? = null
)
