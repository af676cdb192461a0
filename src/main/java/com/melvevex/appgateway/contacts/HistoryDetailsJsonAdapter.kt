/*
 * Reads and writes HistoryDetails as a flat JSON object with eleven keys. fromJson collects each
 * key into its own nullable local and skips unknown names. Only after endObject does it construct
 * the record, so required keys are checked once the whole object has been read. Three field
 * adapters do all the value work: one for required strings, one for nullable strings and one for a
 * nullable Int. toJson writes every key in a fixed order that mirrors the options table.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HistoryDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryDetails>() {

    /**
     * Each string's position is the index used by the branches in fromJson, so adding or
     * reordering keys means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "state",
        "source",
        "source_ip",
        "consent_type",
        "consent_medium_url",
        "advertised_interval",
        "consent_action_time",
        "consent_action_type",
        "consent_medium_type",
        "advertised_frequency",
        "consent_medium_details"
    )

    /**
     * One adapter serves all five required string fields, not only "state", and any null it
     * returns is turned into an error by the caller.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "state")

    /**
     * This adapter lets JSON null through as null, so for these fields an explicit null and an
     * absent key end up the same.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "source")

    /**
     * The boxed Integer type is used so that advertised_frequency can hold null.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "advertisedFrequency")

    override fun toString(): String {
        return "GeneratedJsonAdapter(HistoryDetails)"
    }

    override fun fromJson(reader: JsonReader): HistoryDetails {
        var state: String? = null
        var source: String? = null
        var sourceIp: String? = null
        var consentType: String? = null
        var consentMediumUrl: String? = null
        var advertisedInterval: String? = null
        var consentActionTime: String? = null
        var consentActionType: String? = null
        var consentMediumType: String? = null
        var advertisedFrequency: Int? = null
        var consentMediumDetails: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, because the last occurrence wins.
            when (reader.selectName(options)) {
                // For required fields an explicit null fails here with unexpectedNull, while an
                // absent key fails later with missingProperty.
                0 -> state = requiredStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("state", "state", reader)
                1 -> source = nullableStringAdapter.fromJson(reader)
                2 -> sourceIp = requiredStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sourceIp", "source_ip", reader)
                3 -> consentType = requiredStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("consentType", "consent_type", reader)
                4 -> consentMediumUrl = nullableStringAdapter.fromJson(reader)
                5 -> advertisedInterval = nullableStringAdapter.fromJson(reader)
                6 -> consentActionTime = requiredStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("consentActionTime", "consent_action_time", reader)
                7 -> consentActionType = requiredStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("consentActionType", "consent_action_type", reader)
                8 -> consentMediumType = nullableStringAdapter.fromJson(reader)
                9 -> advertisedFrequency = nullableIntegerAdapter.fromJson(reader)
                10 -> consentMediumDetails = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The arguments are evaluated in written order, so if both state and consent_type are
        // missing, the error names state first.
        return HistoryDetails(
            state = state ?: throw Util.missingProperty("state", "state", reader),
            source = source,
            sourceIp = sourceIp ?: throw Util.missingProperty("sourceIp", "source_ip", reader),
            consentType = consentType ?: throw Util.missingProperty("consentType", "consent_type", reader),
            consentMediumUrl = consentMediumUrl,
            advertisedInterval = advertisedInterval,
            consentActionTime = consentActionTime ?: throw Util.missingProperty("consentActionTime", "consent_action_time", reader),
            consentActionType = consentActionType ?: throw Util.missingProperty("consentActionType", "consent_action_type", reader),
            consentMediumType = consentMediumType,
            advertisedFrequency = advertisedFrequency,
            consentMediumDetails = consentMediumDetails
        )
    }

    override fun toJson(writer: JsonWriter, value_: HistoryDetails?) {
        // Null input is refused, so a caller needing null output must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven names are written every time. For null values, the writer's serializeNulls
        // setting decides whether the key appears at all.
        writer.beginObject()
        writer.name("state")
        requiredStringAdapter.toJson(writer, value_.state)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
        writer.name("source_ip")
        requiredStringAdapter.toJson(writer, value_.sourceIp)
        writer.name("consent_type")
        requiredStringAdapter.toJson(writer, value_.consentType)
        writer.name("consent_medium_url")
        nullableStringAdapter.toJson(writer, value_.consentMediumUrl)
        writer.name("advertised_interval")
        nullableStringAdapter.toJson(writer, value_.advertisedInterval)
        writer.name("consent_action_time")
        requiredStringAdapter.toJson(writer, value_.consentActionTime)
        writer.name("consent_action_type")
        requiredStringAdapter.toJson(writer, value_.consentActionType)
        writer.name("consent_medium_type")
        nullableStringAdapter.toJson(writer, value_.consentMediumType)
        writer.name("advertised_frequency")
        nullableIntegerAdapter.toJson(writer, value_.advertisedFrequency)
        writer.name("consent_medium_details")
        nullableStringAdapter.toJson(writer, value_.consentMediumDetails)
        writer.endObject()
    }
}
