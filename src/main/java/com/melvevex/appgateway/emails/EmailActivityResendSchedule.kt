package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains one resend schedule settings for a resend campaign activity
 *
 * @property delayMinutes Delay minutes
 * @property resendSubject Resend subject
 */
@JsonClass(generateAdapter = true)
public data class EmailActivityResendSchedule constructor(
    @Json(name = "delay_minutes") public val delayMinutes: Int? = null,
    @Json(name = "resend_subject") public val resendSubject: String
)
