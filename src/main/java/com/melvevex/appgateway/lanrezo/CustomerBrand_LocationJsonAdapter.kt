/*
 * Converts a CustomerBrand.Location to and from a JSON object holding a numeric id and ten string
 * fields for address parts, coordinates and a phone number. fromJson maps each key through options
 * to a branch index, reads it with one of two delegate adapters built from the Moshi instance, and
 * assembles the Location once the object is closed. Only id is required: the string fields accept
 * explicit nulls and stay null when absent. toJson writes all eleven keys in a fixed order.
 */
package com.melvevex.appgateway.lanrezo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerBrand_LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerBrand.Location>() {

    /**
     * The index of each name is its branch number in fromJson, e.g. "latitude" is 8; the two lists
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "addressLine1",
        "addressLine2",
        "city",
        "state",
        "stateCode",
        "countryCode",
        "postalCode",
        "latitude",
        "longitude",
        "phoneNumber"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * Shared by all ten string fields, not just addressLine1.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "addressLine1")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"CustomerBrand.Location"})"
    }

    override fun fromJson(reader: JsonReader): CustomerBrand.Location {
        reader.beginObject()
        // Locals start as null; for the string fields that null is also the final value when the
        // key is missing, and a repeated key keeps its last value.
        var id: Long? = null
        var addressLine1: String? = null
        var addressLine2: String? = null
        var city: String? = null
        var state: String? = null
        var stateCode: String? = null
        var countryCode: String? = null
        var postalCode: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var phoneNumber: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                // id is the only key checked for null, so {"id":null} fails here, before the
                // object is closed.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                // A null returned here is stored as is, so {"id":5,"city":null} gives a Location
                // with a null city rather than an error.
                1 -> addressLine1 = stringAdapter.fromJson(reader)
                2 -> addressLine2 = stringAdapter.fromJson(reader)
                3 -> city = stringAdapter.fromJson(reader)
                4 -> state = stringAdapter.fromJson(reader)
                5 -> stateCode = stringAdapter.fromJson(reader)
                6 -> countryCode = stringAdapter.fromJson(reader)
                7 -> postalCode = stringAdapter.fromJson(reader)
                // latitude and longitude are held as strings and go through stringAdapter, not a
                // numeric adapter.
                8 -> latitude = stringAdapter.fromJson(reader)
                9 -> longitude = stringAdapter.fromJson(reader)
                10 -> phoneNumber = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only id can fail here; {"city":"X"} without id throws missingProperty for id.
        return CustomerBrand.Location(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            city = city,
            state = state,
            stateCode = stateCode,
            countryCode = countryCode,
            postalCode = postalCode,
            latitude = latitude,
            longitude = longitude,
            phoneNumber = phoneNumber
        )
    }

    override fun toJson(writer: JsonWriter, location: CustomerBrand.Location?) {
        // Writing a null Location requires wrapping this adapter with nullSafe().
        if (location == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, location.id)
        writer.name("addressLine1")
        // Null fields are passed to stringAdapter unchanged, so that adapter decides how a null is
        // written.
        stringAdapter.toJson(writer, location.addressLine1)
        writer.name("addressLine2")
        stringAdapter.toJson(writer, location.addressLine2)
        writer.name("city")
        stringAdapter.toJson(writer, location.city)
        writer.name("state")
        stringAdapter.toJson(writer, location.state)
        writer.name("stateCode")
        stringAdapter.toJson(writer, location.stateCode)
        writer.name("countryCode")
        stringAdapter.toJson(writer, location.countryCode)
        writer.name("postalCode")
        stringAdapter.toJson(writer, location.postalCode)
        writer.name("latitude")
        stringAdapter.toJson(writer, location.latitude)
        writer.name("longitude")
        stringAdapter.toJson(writer, location.longitude)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, location.phoneNumber)
        writer.endObject()
    }
}
