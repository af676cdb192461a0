/*
 * Converts SmsChannel to and from JSON with Moshi, using snake_case keys and treating all nine
 * properties as required and non-null. The constructor asks the given Moshi for a String adapter,
 * a Date adapter and a List<SmsChannelConsent> adapter, and both directions hand each value to one
 * of them. fromJson gathers values into nullable locals while walking the object, then checks
 * every one before building the SmsChannel. toJson hands off to writeSmsChannel, which writes the
 * same nine keys in a fixed order.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

public class SmsChannelJsonAdapter(moshi: Moshi) : JsonAdapter<SmsChannel>() {

    /**
     * selectName returns the index of a name in this list, and the when branches in fromJson rely
     * on that order, so reordering or inserting entries changes which property each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sms_channel_id",
        "sms_address",
        "dial_code",
        "country_code",
        "create_source",
        "update_source",
        "created_at",
        "updated_at",
        "sms_channel_consents"
    )

    /**
     * Only labels the adapter in debug output and has no effect on parsing.
     */
    public override fun toString(): String {
        val sb = java.lang.StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("SmsChannel").append(')')
        return sb.toString()
    }

    /**
     * One String adapter serves all six string properties; the last argument is only the property
     * name Moshi uses in error messages if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "smsChannelId"
    )

    /**
     * Moshi has no built-in Date adapter, so construction fails unless the Moshi passed in has one
     * registered; created_at and updated_at share this adapter.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "createdAt"
    )

    /**
     * Types.newParameterizedType builds the List<SmsChannelConsent> type at runtime, because
     * List::class.java alone carries no element type.
     */
    private val smsChannelConsentsAdapter: JsonAdapter<List<SmsChannelConsent>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SmsChannelConsent::class.java
            ),
            emptySet(), "smsChannelConsents"
        )

    /**
     * A null value reaches writeSmsChannel and throws there; wrapping this adapter with nullSafe()
     * writes JSON null instead.
     */
    public override fun toJson(writer: JsonWriter, value: SmsChannel?) {
        writeSmsChannel(writer, value)
    }

    public override fun fromJson(reader: JsonReader): SmsChannel {
        // Each local stays null until its key is seen, and a repeated key overwrites the earlier
        // value.
        var smsChannelId: String? = null
        var smsAddress: String? = null
        var dialCode: String? = null
        var countryCode: String? = null
        var createSource: String? = null
        var updateSource: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var smsChannelConsents: List<SmsChannelConsent>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Matches the next name against options and returns its index, or -1 when the name is
            // not in the list.
            when (reader.selectName(options)) {
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws here as unexpectedNull, which is reported
                    // differently from a key that is absent altogether.
                    smsChannelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smsChannelId", "sms_channel_id", reader
                    )
                }

                1 -> {
                    smsAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smsAddress", "sms_address", reader
                    )
                }

                2 -> {
                    dialCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dialCode", "dial_code", reader
                    )
                }

                3 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "countryCode", "country_code", reader
                    )
                }

                4 -> {
                    createSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createSource", "create_source", reader
                    )
                }

                5 -> {
                    updateSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updateSource", "update_source", reader
                    )
                }

                6 -> {
                    createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "createdAt", "created_at", reader
                    )
                }

                7 -> {
                    updatedAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updatedAt", "updated_at", reader
                    )
                }

                8 -> {
                    // A null list is rejected, but an empty array is accepted and yields an empty
                    // list.
                    smsChannelConsents = smsChannelConsentsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "smsChannelConsents", "sms_channel_consents", reader
                        )
                }
            }
        }
        reader.endObject()

        // The checks run in declaration order, so only the first missing key is reported; for
        // {"sms_channel_id":"a"} the exception names sms_address.
        if (smsChannelId == null) throw Util.missingProperty("smsChannelId", "sms_channel_id", reader)
        if (smsAddress == null) throw Util.missingProperty("smsAddress", "sms_address", reader)
        if (dialCode == null) throw Util.missingProperty("dialCode", "dial_code", reader)
        if (countryCode == null) throw Util.missingProperty("countryCode", "country_code", reader)
        if (createSource == null) throw Util.missingProperty("createSource", "create_source", reader)
        if (updateSource == null) throw Util.missingProperty("updateSource", "update_source", reader)
        if (createdAt == null) throw Util.missingProperty("createdAt", "created_at", reader)
        if (updatedAt == null) throw Util.missingProperty("updatedAt", "updated_at", reader)
        if (smsChannelConsents == null) throw Util.missingProperty(
            "smsChannelConsents", "sms_channel_consents", reader
        )

        // Smart casts from the checks above let the nullable locals pass as non-null constructor
        // arguments.
        return SmsChannel(
            smsChannelId,
            smsAddress,
            dialCode,
            countryCode,
            createSource,
            updateSource,
            createdAt,
            updatedAt,
            smsChannelConsents
        )
    }

    /**
     * Public so an SmsChannel can be written directly; every property is written, so the output
     * always holds all nine keys.
     */
    public fun writeSmsChannel(writer: JsonWriter, value: SmsChannel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sms_channel_id")
        stringAdapter.toJson(writer, value.smsChannelId)
        writer.name("sms_address")
        stringAdapter.toJson(writer, value.smsAddress)
        writer.name("dial_code")
        stringAdapter.toJson(writer, value.dialCode)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("create_source")
        stringAdapter.toJson(writer, value.createSource)
        writer.name("update_source")
        stringAdapter.toJson(writer, value.updateSource)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.name("sms_channel_consents")
        smsChannelConsentsAdapter.toJson(writer, value.smsChannelConsents)
        writer.endObject()
    }
}
