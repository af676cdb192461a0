/*
 * Holds one event campaign as Moshi reads it from or writes it to JSON, with each snake_case key
 * mapped to its property through @Json names. Moshi has no built-in Date adapter, so the Moshi
 * instance used must have one registered for the date fields.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.enums.ApiSource
import app.enums.Currency2
import app.enums.EventCategory
import app.enums.EventFormat
import app.enums.EventStatus
import java.util.Date

/**
 * With generateAdapter = true, Moshi codegen builds the adapter. A non-null property such as
 * registrationUrl that is missing or null in the input raises JsonDataException, while an absent
 * nullable one such as title reads as null.
 */
@JsonClass(generateAdapter = true)
data class EventCampaign(
    @Json(name = "create_time") val createTime: Date,
    @Json(name = "last_update_time") val lastUpdateTime: Date,
    @Json(name = "event_id") val eventId : String,
    @Json(name = "default_track") val defaultTrack : EventTrack,
    val name: String,
    val title: String?,
    val status: EventStatus,
    @Json(name = "event_start") val eventStart: Date,
    @Json(name = "event_end") val eventEnd: Date,
    @Json(name = "event_type") val eventType: EventCategory?,
    @Json(name = "location_type") val locationType: EventFormat?,
    @Json(name = "currency_type") val currencyType: Currency2,
    val description: String?,
    @Json(name = "time_zone") val timeZone: String,
    @Json(name = "time_zone_abbreviation") val timeZoneCode: String,
    @Json(name = "event_source_type") val eventSourceType: ApiSource,
    @Json(name = "display_map_on_lp_flag") val displayMapOnLp: Boolean,
    @Json(name = "display_end_time_flag") val displayEndTime: Boolean,
    @Json(name = "display_time_zone_flag") val displayTimeZone: Boolean,
    @Json(name = "display_contact_flag") val displayContact: Boolean,
    @Json(name = "active_time") val activeTime: Date?,
    val contact: EventContact?,
    @Json(name = "online_meeting") val onlineMeeting: EventOnlineDetails?,
    val address: EventAddressDetails?,
    @Json(name = "registration_url") val registrationUrl: String
) {
    /**
     * The empty companion lets extension functions be declared on EventCampaign.Companion and
     * called as EventCampaign.name().
     */
    companion object
}
