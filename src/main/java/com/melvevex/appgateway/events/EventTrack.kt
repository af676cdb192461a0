/*
 * Immutable model of an event track's timestamps, identifiers and registration settings; only
 * registrationEndTime and registrationType may be null, so all other JSON keys are required.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.enums.ContactRole
import app.enums.RegistrationType
import java.util.Date

/**
 * The property names regManuallyClosed and platformFeeType differ from their JSON keys.
 */
@JsonClass(generateAdapter = true)
data class EventTrack(
    @Json(name = "create_time") val createTime: Date,
    @Json(name = "last_update_time") val lastUpdateTime: Date,
    @Json(name = "track_id") val trackId: String,
    @Json(name = "campaign_activity_id") val campaignActivityId: String,
    @Json(name = "registration_end_time") val registrationEndTime: Date?,
    @Json(name = "registration_type") val registrationType: RegistrationType?,
    @Json(name = "reg_manually_closed_flag") val regManuallyClosed: Boolean,
    @Json(name = "platform_fee_scope_type") val platformFeeType: ContactRole
) {
    companion object
}
