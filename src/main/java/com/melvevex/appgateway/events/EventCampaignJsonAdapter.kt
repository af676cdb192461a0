/*
 * Converts EventCampaign objects to and from JSON objects with snake_case keys, handing each
 * field's value to an adapter obtained once from the Moshi instance in the constructor. fromJson
 * takes the object's keys in whatever order they arrive and matches each against the options table
 * by index. It collects the values into local variables, and only after endObject does it check
 * that every required field was seen before calling the EventCampaign constructor. toJson writes
 * the same 25 keys back in the fixed options order. The adapters are fields set at construction
 * and only read afterwards, so one adapter instance serves every call.
 */
package com.melvevex.appgateway.events

import app.enums.ApiSource
import app.enums.Currency2
import app.enums.EventCategory
import app.enums.EventFormat
import app.enums.EventStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class EventCampaignJsonAdapter(moshi: Moshi) : JsonAdapter<EventCampaign>() {
    /**
     * selectName returns a key's position in this list, so each index 0–24 must stay in step with
     * the when branches in fromJson; inserting a name in the middle shifts every later branch.
     * These are the JSON spellings, while the error messages in fromJson also report the Kotlin
     * property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("create_time",
            "last_update_time", "event_id", "default_track", "name", "title", "status",
            "event_start", "event_end", "event_type", "location_type", "currency_type",
            "description", "time_zone", "time_zone_abbreviation", "event_source_type",
            "display_map_on_lp_flag", "display_end_time_flag", "display_time_zone_flag",
            "display_contact_flag", "active_time", "contact", "online_meeting", "address",
            "registration_url")

    /**
     * Shared by all four non-null date fields (create_time, last_update_time, event_start,
     * event_end); the "createTime" argument is only the name Moshi reports in errors, not a limit
     * to that field.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
            emptySet(), "createTime")

    /**
     * Reused for every required string: event_id, name, time_zone, time_zone_abbreviation and
     * registration_url; a null it returns is turned into an error by fromJson, not by the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "eventId")

    private val eventTrackAdapter: JsonAdapter<EventTrack> = moshi.adapter<EventTrack>(EventTrack::class.java,
            emptySet(), "defaultTrack")

    /**
     * Typed as nullable, and both title and description are read and written through it, so either
     * may be JSON null or absent without error.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "title")

    private val statusAdapter: JsonAdapter<EventStatus> = moshi.adapter<EventStatus>(EventStatus::class.java,
            emptySet(), "status")

    /**
     * Nullable like locationTypeAdapter below: event_type and location_type are optional in
     * fromJson and stay null when absent.
     */
    private val eventTypeAdapter: JsonAdapter<EventCategory?> = moshi.adapter<EventCategory?>(EventCategory::class.java, emptySet(), "eventType")

    private val locationTypeAdapter: JsonAdapter<EventFormat?> = moshi.adapter<EventFormat?>(EventFormat::class.java, emptySet(), "locationType")

    private val currencyTypeAdapter: JsonAdapter<Currency2> = moshi.adapter<Currency2>(Currency2::class.java, emptySet(), "currencyType")

    private val eventSourceTypeAdapter: JsonAdapter<ApiSource> = moshi.adapter<ApiSource>(ApiSource::class.java, emptySet(), "eventSourceType")

    /**
     * Built from the primitive boolean class and shared by all four display_*_flag keys; each of
     * those flags is required, so a JSON null or a missing flag fails parsing instead of
     * defaulting to false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "displayMapOnLp")

    /**
     * Kept apart from dateAdapter because active_time is optional; it is the only Date field that
     * may be null.
     */
    private val activeTimeAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(), "activeTime")

    /**
     * contact, online_meeting and address are nested values that may be absent or null; each is
     * delegated to whatever adapter Moshi supplies for its class.
     */
    private val contactAdapter: JsonAdapter<EventContact?> = moshi.adapter<EventContact?>(EventContact::class.java, emptySet(), "contact")

    private val onlineMeetingAdapter: JsonAdapter<EventOnlineDetails?> = moshi.adapter<EventOnlineDetails?>(EventOnlineDetails::class.java, emptySet(), "onlineMeeting")

    private val addressAdapter: JsonAdapter<EventAddressDetails?> = moshi.adapter<EventAddressDetails?>(EventAddressDetails::class.java, emptySet(), "address")

    /**
     * The builder capacity 35 equals the result's length: 21 for "GeneratedJsonAdapter(", 13 for
     * "EventCampaign" and 1 for ')'.
     */
    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("EventCampaign").append(')').toString()
    }

    /**
     * Each local starts as null, which means "not yet seen". A required key whose value decodes to
     * null throws unexpectedNull at once, and a required key that never appears throws
     * missingProperty after the object ends. If a key repeats, the later value overwrites the
     * earlier one. Optional fields may stay null and are passed on as null.
     */
    override fun fromJson(reader: JsonReader): EventCampaign {

        var __createTime: Date? = null
        var __lastUpdateTime: Date? = null
        var __eventId: String? = null
        var __defaultTrack: EventTrack? = null
        var __name: String? = null
        var __title: String? = null
        var __status: EventStatus? = null
        var __eventStart: Date? = null
        var __eventEnd: Date? = null
        var __eventType: EventCategory? = null
        var __locationType: EventFormat? = null
        var __currencyType: Currency2? = null
        var __description: String? = null
        var __timeZone: String? = null
        var __timeZoneCode: String? = null
        var __eventSourceType: ApiSource? = null
        var __displayMapOnLp: Boolean? = null
        var __displayEndTime: Boolean? = null
        var __displayTimeZone: Boolean? = null
        var __displayContact: Boolean? = null
        var __activeTime: Date? = null
        var __contact: EventContact? = null
        var __onlineMeeting: EventOnlineDetails? = null
        var __address: EventAddressDetails? = null
        var __registrationUrl: String? = null
        // Consumes the opening brace, so the reader must be positioned at a JSON object; the loop
        // then runs until that object's closing brace.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options without consuming it, so the
                    // name and its value, including any nested object or array, are both skipped
                    // to keep the reader aligned; for example {"venue_id":7} is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Index 0 is create_time, the first entry in options. This null check catches
                    // an explicit "create_time": null, while a missing key is caught after the
                    // loop.
                    __createTime = this.dateAdapter.fromJson(reader)
                    if (__createTime == null) {
                        throw Util.unexpectedNull("createTime", "create_time", reader)
                    }
                }
                1 -> {
                    __lastUpdateTime = this.dateAdapter.fromJson(reader)
                    if (__lastUpdateTime == null) {
                        throw Util.unexpectedNull("lastUpdateTime", "last_update_time", reader)
                    }
                }
                2 -> {
                    __eventId = this.stringAdapter.fromJson(reader)
                    if (__eventId == null) {
                        throw Util.unexpectedNull("eventId", "event_id", reader)
                    }
                }
                3 -> {
                    __defaultTrack = this.eventTrackAdapter.fromJson(reader)
                    if (__defaultTrack == null) {
                        throw Util.unexpectedNull("defaultTrack", "default_track", reader)
                    }
                }
                4 -> {
                    __name = this.stringAdapter.fromJson(reader)
                    if (__name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                5 -> {
                    // No null check: title is optional, so "title": null simply leaves it null.
                    __title = this.titleAdapter.fromJson(reader)
                }
                6 -> {
                    __status = this.statusAdapter.fromJson(reader)
                    if (__status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                7 -> {
                    __eventStart = this.dateAdapter.fromJson(reader)
                    if (__eventStart == null) {
                        throw Util.unexpectedNull("eventStart", "event_start", reader)
                    }
                }
                8 -> {
                    __eventEnd = this.dateAdapter.fromJson(reader)
                    if (__eventEnd == null) {
                        throw Util.unexpectedNull("eventEnd", "event_end", reader)
                    }
                }
                9 ->  {
                    __eventType = this.eventTypeAdapter.fromJson(reader)
                }
                10 ->  {
                    __locationType = this.locationTypeAdapter.fromJson(reader)
                }
                11 ->{
                    __currencyType = this.currencyTypeAdapter.fromJson(reader)
                    if (__currencyType == null) {
                        throw Util.unexpectedNull("currencyType", "currency_type", reader)
                    }
                }
                12 ->   {
                    // description reuses the nullable titleAdapter, so it is optional in the same
                    // way as title.
                    __description = this.titleAdapter.fromJson(reader)
                 }
                13 ->     {
                    __timeZone = this.stringAdapter.fromJson(reader)
                    if (__timeZone == null) {
                        throw Util.unexpectedNull("timeZone", "time_zone", reader)
                    }
                }
                14 ->     {
                    // The JSON key time_zone_abbreviation fills __timeZoneCode, and the error
                    // message reports both spellings.
                    __timeZoneCode = this.stringAdapter.fromJson(reader)
                    if (__timeZoneCode == null){
                        throw Util.unexpectedNull("timeZoneCode", "time_zone_abbreviation", reader)
                    }
                }
                15 ->     {
                    __eventSourceType = this.eventSourceTypeAdapter.fromJson(reader)
                    if(__eventSourceType == null){
                    throw Util.unexpectedNull("eventSourceType", "event_source_type", reader)
                    }
                }
                16 ->  {
                    __displayMapOnLp = this.booleanAdapter.fromJson(reader)
                    if (__displayMapOnLp == null)
                    {throw Util.unexpectedNull("displayMapOnLp", "display_map_on_lp_flag", reader)
                    }
                }
                17 -> {
                    __displayEndTime = this.booleanAdapter.fromJson(reader)
                    if (__displayEndTime == null){
                        throw Util.unexpectedNull("displayEndTime", "display_end_time_flag", reader)
                    }
                }
                18 ->  {
                    __displayTimeZone = this.booleanAdapter.fromJson(reader)
                    if (__displayTimeZone == null) {
                        throw Util.unexpectedNull("displayTimeZone", "display_time_zone_flag", reader)
                    }
                }
                19 ->
                {
                    __displayContact = this.booleanAdapter.fromJson(reader)
                    if (__displayContact == null) { throw Util.unexpectedNull("displayContact", "display_contact_flag", reader) }
                }
                20 ->  {
                    // active_time has its own nullable adapter, so unlike the other dates a null
                    // here is accepted.
                    __activeTime = this.activeTimeAdapter.fromJson(reader)
                }
                21 ->  {
                    __contact = this.contactAdapter.fromJson(reader)
                }
                22 -> {
                    __onlineMeeting = this.onlineMeetingAdapter.fromJson(reader)
                }
                23 ->  {
                    __address = this.addressAdapter.fromJson(reader)
                }
                24 ->  {
                    // registration_url is the last options entry, index 24, and it is required.
                    __registrationUrl = this.stringAdapter.fromJson(reader)
                    if (__registrationUrl == null){
                        throw Util.unexpectedNull("registrationUrl", "registration_url", reader)
                    }
                }
            }
        }
        // Consumes the closing brace; the required fields are checked only after this, since they
        // can arrive in any order.
        reader.endObject()
        // A required field still null here was never present in the object, because an explicit
        // null would already have thrown inside the loop. For example, an object lacking event_end
        // passes the loop but throws missingProperty("eventEnd", "event_end") below.
        if (__createTime == null) throw Util.missingProperty("createTime", "create_time", reader)
        if (__lastUpdateTime == null) throw Util.missingProperty("lastUpdateTime", "last_update_time", reader)
        if (__eventId == null) throw Util.missingProperty("eventId", "event_id", reader)
        if (__defaultTrack == null) throw Util.missingProperty("defaultTrack", "default_track", reader)
        if (__name == null) throw Util.missingProperty("name", "name", reader)
        if (__status == null) throw Util.missingProperty("status", "status", reader)
        if (__eventStart == null) throw Util.missingProperty("eventStart", "event_start", reader)
        if (__eventEnd == null) throw Util.missingProperty("eventEnd", "event_end", reader)
        if (__currencyType == null) throw Util.missingProperty("currencyType", "currency_type", reader)
        if (__timeZone == null) throw Util.missingProperty("timeZone", "time_zone", reader)
        if (__timeZoneCode == null) throw Util.missingProperty("timeZoneCode", "time_zone_abbreviation", reader)
        if (__eventSourceType == null) throw Util.missingProperty("eventSourceType", "event_source_type", reader)
        if (__displayMapOnLp == null) throw Util.missingProperty("displayMapOnLp", "display_map_on_lp_flag", reader)
        if (__displayEndTime == null) throw Util.missingProperty("displayEndTime", "display_end_time_flag", reader)
        if (__displayTimeZone == null) throw Util.missingProperty("displayTimeZone", "display_time_zone_flag", reader)
        if (__displayContact == null) throw Util.missingProperty("displayContact", "display_contact_flag", reader)
        if (__registrationUrl == null) throw Util.missingProperty("registrationUrl", "registration_url", reader)
        // Arguments are positional, so this order must match EventCampaign's constructor; the
        // checks above let the required locals be smart-cast to non-null.
        return EventCampaign(__createTime, __lastUpdateTime, __eventId, __defaultTrack,
                __name, __title, __status, __eventStart, __eventEnd, __eventType,
                __locationType, __currencyType, __description, __timeZone, __timeZoneCode,
                __eventSourceType, __displayMapOnLp, __displayEndTime, __displayTimeZone,
                __displayContact, __activeTime, __contact, __onlineMeeting, __address, __registrationUrl)
    }

    /**
     * Throws for a null campaign instead of writing JSON null; a caller that needs JSON null must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: EventCampaign?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Writes every key in the same order as options, including the optional ones, whose
            // values are passed to their adapters even when null.
            writer.beginObject()
            writer.name("create_time")
            this.dateAdapter.toJson(writer, value_.createTime)
            writer.name("last_update_time")
            this.dateAdapter.toJson(writer, value_.lastUpdateTime)
            writer.name("event_id")
            this.stringAdapter.toJson(writer, value_.eventId)
            writer.name("default_track")
            this.eventTrackAdapter.toJson(writer, value_.defaultTrack)
            writer.name("name")
            this.stringAdapter.toJson(writer, value_.name)
            writer.name("title")
            // title here and description below share the nullable titleAdapter, which matches how
            // fromJson reads them.
            this.titleAdapter.toJson(writer, value_.title)
            writer.name("status")
            this.statusAdapter.toJson(writer, value_.status)
            writer.name("event_start")
            this.dateAdapter.toJson(writer, value_.eventStart)
            writer.name("event_end")
            this.dateAdapter.toJson(writer, value_.eventEnd)
            writer.name("event_type")
            this.eventTypeAdapter.toJson(writer, value_.eventType)
            writer.name("location_type")
            this.locationTypeAdapter.toJson(writer, value_.locationType)
            writer.name("currency_type")
            this.currencyTypeAdapter.toJson(writer, value_.currencyType)
            writer.name("description")
            this.titleAdapter.toJson(writer, value_.description)
            writer.name("time_zone")
            this.stringAdapter.toJson(writer, value_.timeZone)
            writer.name("time_zone_abbreviation")
            this.stringAdapter.toJson(writer, value_.timeZoneCode)
            writer.name("event_source_type")
            this.eventSourceTypeAdapter.toJson(writer, value_.eventSourceType)
            writer.name("display_map_on_lp_flag")
            this.booleanAdapter.toJson(writer, value_.displayMapOnLp)
            writer.name("display_end_time_flag")
            this.booleanAdapter.toJson(writer, value_.displayEndTime)
            writer.name("display_time_zone_flag")
            this.booleanAdapter.toJson(writer, value_.displayTimeZone)
            writer.name("display_contact_flag")
            this.booleanAdapter.toJson(writer, value_.displayContact)
            writer.name("active_time")
            // active_time is written through its own nullable adapter, not dateAdapter.
            this.activeTimeAdapter.toJson(writer, value_.activeTime)

            writer.name("contact")
            this.contactAdapter.toJson(writer, value_.contact)

            writer.name("online_meeting")
            this.onlineMeetingAdapter.toJson(writer, value_.onlineMeeting)

            writer.name("address")
            this.addressAdapter.toJson(writer, value_.address)
            writer.name("registration_url")
            this.stringAdapter.toJson(writer, value_.registrationUrl)
            // Closes the object, so each call writes exactly one JSON object.
            writer.endObject()
        }
    }
}
