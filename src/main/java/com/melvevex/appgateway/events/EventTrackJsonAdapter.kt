/*
 * Converts EventTrack to and from a JSON object with Moshi. Each value type gets one delegate
 * adapter, obtained from the Moshi instance when this adapter is built. fromJson streams the
 * object's keys into nullable locals and constructs the model only once the object is closed,
 * while toJson writes all eight keys in a fixed order. Optional and required fields differ only in
 * whether a null or missing value throws.
 */
package com.melvevex.appgateway.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.enums.ContactRole
import app.enums.RegistrationType
import java.util.Date

class EventTrackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventTrack>() {
    /**
     * selectName returns the position of a matched key in this list, so the when branches 0 to 7
     * depend on this exact order; reordering one without the other routes values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("create_time",
            "last_update_time", "track_id", "campaign_activity_id", "registration_end_time",
            "registration_type", "reg_manually_closed_flag", "platform_fee_scope_type")

    private val createTimeAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "createTime")

    /**
     * One String adapter reads and writes both trackId and campaignActivityId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "trackId")

    /**
     * This nullable Date adapter is kept apart from createTimeAdapter because
     * registration_end_time accepts JSON null.
     */
    private val registrationEndTimeAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "registrationEndTime")

    private val registrationTypeAdapter: JsonAdapter<RegistrationType?> =
            moshi.adapter(RegistrationType::class.java, emptySet(), "registrationType")

    private val regManuallyClosedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "regManuallyClosed")

    private val platformFeeTypeAdapter: JsonAdapter<ContactRole> =
            moshi.adapter(ContactRole::class.java, emptySet(), "platformFeeType")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("EventTrack").append(')')
    }

    /**
     * Worked case: an object with every required key, no registration_type and an extra key "note"
     * yields registrationType null, and "note" is skipped through the -1 branch.
     */
    override fun fromJson(reader: JsonReader): EventTrack {
        var createTime: Date? = null
        var lastUpdateTime: Date? = null
        var trackId: String? = null
        var campaignActivityId: String? = null
        var registrationEndTime: Date? = null
        var registrationType: RegistrationType? = null
        var regManuallyClosed: Boolean? = null
        var platformFeeType: ContactRole? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> createTime = createTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime", "create_time", reader)
                1 -> lastUpdateTime = createTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUpdateTime", "last_update_time", reader)
                2 -> trackId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackId", "track_id", reader)
                3 -> campaignActivityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignActivityId", "campaign_activity_id", reader)
                // Optional fields take a JSON null without error, the same as when their key is
                // absent.
                4 -> registrationEndTime = registrationEndTimeAdapter.fromJson(reader)
                5 -> registrationType = registrationTypeAdapter.fromJson(reader)
                // Required fields throw unexpectedNull as soon as a JSON null is read, naming both
                // the Kotlin property and the JSON key.
                6 -> regManuallyClosed = regManuallyClosedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regManuallyClosed", "reg_manually_closed_flag", reader)
                7 -> platformFeeType = platformFeeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platformFeeType", "platform_fee_scope_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked only after endObject, so a missing key is reported after the
        // whole object has been consumed.
        return EventTrack(
                createTime = createTime ?: throw Util.missingProperty("createTime", "create_time", reader),
                lastUpdateTime = lastUpdateTime ?: throw Util.missingProperty("lastUpdateTime", "last_update_time", reader),
                trackId = trackId ?: throw Util.missingProperty("trackId", "track_id", reader),
                campaignActivityId = campaignActivityId ?: throw Util.missingProperty("campaignActivityId", "campaign_activity_id", reader),
                registrationEndTime = registrationEndTime,
                registrationType = registrationType,
                regManuallyClosed = regManuallyClosed ?: throw Util.missingProperty("regManuallyClosed", "reg_manually_closed_flag", reader),
                platformFeeType = platformFeeType ?: throw Util.missingProperty("platformFeeType", "platform_fee_scope_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EventTrack?) {
        if (value == null) {
            // Null is rejected because there is no object to write, so nullable use needs null
            // handled before this call.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The eight keys go out in the options order, and both optional fields are passed to their
        // adapters even when null.
        writer.beginObject()
        writer.name("create_time")
        createTimeAdapter.toJson(writer, value.createTime)
        writer.name("last_update_time")
        createTimeAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("track_id")
        stringAdapter.toJson(writer, value.trackId)
        writer.name("campaign_activity_id")
        stringAdapter.toJson(writer, value.campaignActivityId)
        writer.name("registration_end_time")
        registrationEndTimeAdapter.toJson(writer, value.registrationEndTime)
        writer.name("registration_type")
        registrationTypeAdapter.toJson(writer, value.registrationType)
        writer.name("reg_manually_closed_flag")
        regManuallyClosedAdapter.toJson(writer, value.regManuallyClosed)
        writer.name("platform_fee_scope_type")
        platformFeeTypeAdapter.toJson(writer, value.platformFeeType)
        writer.endObject()
    }
}
