/*
 * Converts EventAddressDetails to and from JSON with Moshi, delegating dates and the ActivityType
 * to adapters taken from the supplied Moshi instance. fromJson collects values into locals. It
 * fails at once on an explicit null for one of the three non-null properties, and after the object
 * closes it fails if any of them was absent. There are no default values, so no mask is kept.
 * Missing nullable keys simply stay null and the constructor is called directly.
 */
package com.melvevex.appgateway.events

import app.enums.ActivityType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.util.Date

class EventAddressDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<EventAddressDetails>() {

    /**
     * The position of each name is the index selectName returns and must match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "create_time",
        "last_update_time",
        "address_type",
        "location_name",
        "line1",
        "city",
        "state",
        "country",
        "postal_code"
    )

    /**
     * Shared by both timestamps. Their JSON form depends entirely on whichever Date adapter the
     * Moshi instance provides.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createTime")

    private val addressTypeAdapter: JsonAdapter<ActivityType> =
        moshi.adapter(ActivityType::class.java, emptySet(), "addressType")

    /**
     * Serves all five nullable text properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "locationName")

    override fun toJson(writer: JsonWriter, value: EventAddressDetails?) {
        // Writing a null object throws; callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("create_time")
        dateAdapter.toJson(writer, value.createTime)
        writer.name("last_update_time")
        dateAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("address_type")
        addressTypeAdapter.toJson(writer, value.addressType)
        writer.name("location_name")
        nullableStringAdapter.toJson(writer, value.locationName)
        // The street property is written under the key line1, the reverse of the mapping in
        // fromJson.
        writer.name("line1")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("postal_code")
        nullableStringAdapter.toJson(writer, value.postalCode)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): EventAddressDetails {
        var createTime: Date? = null
        var lastUpdateTime: Date? = null
        var addressType: ActivityType? = null
        var locationName: String? = null
        var street: String? = null
        var city: String? = null
        var state: String? = null
        var country: String? = null
        var postalCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    createTime = dateAdapter.fromJson(reader)
                    // An explicit null fails immediately, and the error names both the Kotlin
                    // property and the JSON key.
                    if (createTime == null) {
                        throw Util.unexpectedNull("createTime", "create_time", reader)
                    }
                }
                1 -> {
                    lastUpdateTime = dateAdapter.fromJson(reader)
                    if (lastUpdateTime == null) {
                        throw Util.unexpectedNull("lastUpdateTime", "last_update_time", reader)
                    }
                }
                2 -> {
                    addressType = addressTypeAdapter.fromJson(reader)
                    if (addressType == null) {
                        throw Util.unexpectedNull("addressType", "address_type", reader)
                    }
                }
                3 -> {
                    // If a key appears more than once, each later value overwrites the earlier
                    // one, so the last occurrence wins.
                    locationName = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    street = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    city = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    state = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    country = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checked only after the whole object is read, so a key that is absent, rather than null,
        // is reported here. For example, input with only last_update_time and address_type fails
        // with missingProperty for createTime.
        if (createTime == null) {
            throw Util.missingProperty("createTime", "create_time", reader)
        }
        if (lastUpdateTime == null) {
            throw Util.missingProperty("lastUpdateTime", "last_update_time", reader)
        }
        if (addressType == null) {
            throw Util.missingProperty("addressType", "address_type", reader)
        }

        // After the three checks the compiler treats the required locals as non-null.
        return EventAddressDetails(
            createTime = createTime,
            lastUpdateTime = lastUpdateTime,
            addressType = addressType,
            locationName = locationName,
            street = street,
            city = city,
            state = state,
            country = country,
            postalCode = postalCode
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(EventAddressDetails)"
}
